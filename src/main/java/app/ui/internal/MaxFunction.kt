/*
 * A function reference object for Math.max(int, int), shared through its single companion
 * instance.
 */
package app.ui.internal

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to Math.max with arity 2; invoke truncates both numbers to Int first.
 */
class MaxFunction : FunctionReferenceImpl, Function2<Any?, Any?, Any?> {
    constructor(arity: Int, owner: Class<*>?, name: String, signature: String, flags: Int) : super(
        arity, owner, name, signature, flags
    )

    companion object {
        @JvmField
        val instance = MaxFunction(
            2,
            Math::class.java,
            "max",
            "max(II)I",
            1
        )
    }

    /**
     * Both values are converted before comparing: invoke(3.7, 3) gives max(3, 3) = 3, and the Int
     * is returned boxed as Any.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        return Math.max((p1 as Number).toInt(), (p2 as Number).toInt())
    }
}
