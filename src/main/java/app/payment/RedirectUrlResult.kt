/*
 * Pairs a transaction id with a redirect URL as an immutable value with data-class equality.
 */
package app.payment

internal data class RedirectUrlResult(
    val transactionId: String,
    val redirectUrl: String
)
