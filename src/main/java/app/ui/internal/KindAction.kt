/*
 * A one-argument action whose kind only picks the type its argument is cast to: ReusableLayerScope
 * for kind 0 and NodeScope otherwise. A wrong type throws ClassCastException, and the result is
 * always Unit. Two shared instances cover both kinds.
 */
package app.ui.internal

import graphics.ReusableLayerScope
import kotlin.jvm.internal.Lambda

class KindAction : Lambda<Any?>, Function1<Any?, Any?> {
    @JvmField
    val kind: Int

    constructor(arity: Int, kind: Int) : super(arity) {
        this.kind = kind
    }

    override fun invoke(p1: Any?): Any? {
        when (this.kind) {
            0 -> {
                p1 as ReusableLayerScope
            }

            else -> {
                p1 as NodeScope
            }
        }
        return Unit
    }

    companion object {
        @JvmField
        val first = KindAction(1, 0)

        @JvmField
        val second = KindAction(1, 1)
    }
}
