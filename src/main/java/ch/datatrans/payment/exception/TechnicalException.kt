package ch.datatrans.payment.exception

import ch.datatrans.payment.paymentmethods.PaymentMethodType

/** A failure of the SDK or of its backend (no answer, an answer it can't read, an error code). */
class TechnicalException(
    message: String?,
    cause: Throwable?,
    paymentMethodType: PaymentMethodType?,
    transactionId: String?,
) : TransactionException(message, cause, paymentMethodType, transactionId)
