/*
 * A zero-argument function that returns null on every call, shared through its companion instance.
 */
package app.ui.internal

import kotlin.jvm.internal.Lambda

class NullFunction0 : Lambda<Any?>, Function0<Any?> {
    constructor(arity: Int) : super(arity)

    override fun invoke(): Any? = null

    companion object {
        @JvmField
        val instance = NullFunction0(0)
    }
}
