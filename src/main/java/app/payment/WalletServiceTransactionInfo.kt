/*
 * Immutable transaction details, in which only the second and third references may be null.
 */
package app.payment

data class WalletServiceTransactionInfo(
    val amount: Int,
    val currencyCode: String,
    val merchantId: String,
    val refno: String,
    val refno2: String?,
    val refno3: String?,
)
