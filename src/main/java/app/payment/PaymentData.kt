/*
 * Holds one payment's amount, merchant, currency, references and alias. The data class generates
 * equals from all seven properties, and the hand-written hashCode folds in the same seven, so
 * equal instances hash alike.
 */
package app.payment

data class PaymentData(
    val amount: Int,
    val merchantId: String,
    val currencyCode: String,
    val refno: String,
    val refno2: String?,
    val refno3: String?,
    val alias: String?
) {

    // Hash and text list merchantId before amount, unlike the constructor.
    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field, wrapping silently on Int overflow,
        // and a null field adds 0. For example, a merchantId hash of 2 and an amount of 5 give
        // 2*31+5 = 67 after the amount step.
        var result = merchantId.hashCode()
        result = result * 31 + amount
        result = result * 31 + currencyCode.hashCode()
        result = result * 31 + refno.hashCode()
        result = result * 31 + (refno2?.hashCode() ?: 0)
        result = result * 31 + (refno3?.hashCode() ?: 0)
        result = result * 31 + (alias?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // String concatenation prints null fields as the text null.
        return "PaymentData(merchantId=" + merchantId + ", amount=" + amount +
            ", currencyCode=" + currencyCode + ", refno=" + refno + ", refno2=" + refno2 +
            ", refno3=" + refno3 + ", alias=" + alias + ')'
    }
}
