/*
 * Returns the same fragment for every kind, so kind never changes the result.
 */
package app.payment

class ValueSupplier(
    private val value: PaymentFlowFragment,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> value
        1 -> value
        else -> value
    }
}
