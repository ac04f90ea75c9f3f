/*
 * Turns one captured state and a kind into a single-argument callback whose body b branches on
 * kind. Kinds 0, 1, 2, 4 and 5 write state.value. Kinds 3, 6 and the else branch call a callback
 * held in state.value. Kind 7 returns a DisposeLambda sharing the same state.
 */
package app.compose

import app.dispatch3.c1_2
import app.dispatch3.l0_2

class StateSetterLambda(
    @JvmField val state: c1_2,
    // Selects which body b runs.
    @JvmField val kind: Int,
) : jp.c_2 {

    override fun b(p1: Any?): Any? {
        when (kind) {
            // Four kinds share this body and store the argument, or null, directly.
            0, 1, 2, 5 -> {
                state.value = p1 as a4.u_2?
                return Unit
            }
            3 -> {
                val checked = p1 as Boolean
                val callback = state.value as jp.c_2?
                if (callback != null) {
                    // A null callback in state makes this kind do nothing.
                    callback.b(checked)
                }
                return Unit
            }
            4 -> {
                val coordinates = p1 as a4.u_2
                val parent = coordinates.D()
                // Without a parent, the offset is computed from 0L.
                val offset = m0.h_2.b(if (parent != null) parent.S(coordinates, 0L) else 0L)
                state.value = a5.j_2(offset)
                return Unit
            }
            6 -> {
                val value = p1 as Float
                return ((state.value as jp.c_2).b(value) as Number).toFloat()
            }
            7 -> {
                p1 as l0_2?
                return DisposeLambda(14, state)
            }
            else -> {
                (state.value as jp.c_2).b(p1 as h3.b_2?)
                return Unit
            }
        }
    }
}
