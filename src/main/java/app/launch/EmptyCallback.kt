/*
 * Subclass of tb_2 whose override of a ignores its arguments and does nothing.
 */
package app.launch

import app.util.tb_2
import w6.p0_2
import w6.y_2

class EmptyCallback : tb_2() {
    override fun a(fragmentManager: p0_2?, f: y_2) = Unit
}
