/*
 * A function reference object for Math.min(int, int), shared through its single companion
 * instance.
 */
package app.ui.internal

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to Math.min with arity 2; invoke truncates both numbers to Int first.
 */
class MinFunction : FunctionReferenceImpl, Function2<Any?, Any?, Any?> {
    constructor(arity: Int, owner: Class<*>?, name: String, signature: String, flags: Int) : super(
        arity, owner, name, signature, flags
    )

    companion object {
        @JvmField
        val instance = MinFunction(
            2,
            Math::class.java,
            "min",
            "min(II)I",
            1
        )
    }

    /**
     * toInt truncates toward zero, so invoke(-1.5, 0) gives min(-1, 0) = -1, not -2. The Int
     * result is returned boxed as Any.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        return Math.min((p1 as Number).toInt(), (p2 as Number).toInt())
    }
}
