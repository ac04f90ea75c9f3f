/*
 * Carries a payment request's transaction, merchant, terminal, mode and property data as an
 * AppError with server set to false.
 */
package app.payment

import app.error.AppError

class PaymentRequest(
    transactionId: String,
    val merchantId: String?,
    val merchantName: String?,
    val merchantUrl: String?,
    val terminalId: String?,
    val reqType: PaymentMode,
    val merchantProperties: LinkedHashMap<String, String>): AppError(
    transactionId = transactionId,
    server = false)
