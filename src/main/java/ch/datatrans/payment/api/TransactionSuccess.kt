package ch.datatrans.payment.api

import ch.datatrans.payment.paymentmethods.PaymentMethodType

/** A paid transaction: its mobile token, the backend's transaction id and the method it was paid with. */
data class TransactionSuccess(
    val mobileToken: String,
    val transactionId: String,
    val paymentMethodType: PaymentMethodType,
)
