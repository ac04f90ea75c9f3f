package ch.datatrans.payment.exception

import ch.datatrans.payment.paymentmethods.PaymentMethodType

/**
 * A transaction that failed, reported to TransactionListener.onTransactionError: the method that
 * was being paid with and the backend's transaction id, where they are known.
 */
open class TransactionException(
    message: String?,
    cause: Throwable?,
    val paymentMethodType: PaymentMethodType?,
    val transactionId: String?,
) : Exception(message, cause)
