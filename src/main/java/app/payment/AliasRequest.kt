/*
 * Immutable holder for a merchant id, currency code and three references, two nullable.
 */
package app.payment

internal data class AliasRequest(
    val merchantId: String,
    val currencyCode: String,
    val refno: String,
    val refno2: String?,
    val refno3: String?,
)
