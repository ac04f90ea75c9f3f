/*
 * Wraps the owner's two curves behind a clamp to [min, max]. Kind 0 clamps the input and then
 * applies inputCurve. Other kinds apply outputCurve first and then clamp its result. coerceIn
 * throws if min is greater than max.
 */
package app.core3

import kotlin.jvm.internal.Lambda

public class RangeMapper(
    val owner: PaymentProvider,
    val kind: Int,
) : Lambda<Any?>(1), kotlin.jvm.functions.Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                val input = (value as Number).toDouble()
                val clamped = input.coerceIn(owner.min.toDouble(), owner.max.toDouble())
                owner.inputCurve.compute(clamped)
            }
            else -> {
                val input = (value as Number).toDouble()
                val clamped = owner.outputCurve.compute(input).coerceIn(owner.min.toDouble(), owner.max.toDouble())
                clamped
            }
        }
    }
}
