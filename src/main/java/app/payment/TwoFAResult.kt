/*
 * Pairs a transaction id with whether it needs two-factor authentication.
 */
package app.payment

data class TwoFAResult(val transactionId: String, val twoFARequired: Boolean)
