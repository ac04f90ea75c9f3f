/*
 * Holds a DCC offer: a required id, plus optional currency, amount, rate and markup.
 */
package app.payment

data class CreditCardDCCResult(
    val dccId: String,
    val dccCurrency: String?,
    val dccAmount: Long?,
    val dccRate: String?,
    val dccMarkupPercentage: String?,
)
