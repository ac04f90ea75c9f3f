/*
 * Holds a token string alongside a categories string, both non-null.
 */
package app.payment

internal data class PaymentParameters(val token: String, val categories: String)
