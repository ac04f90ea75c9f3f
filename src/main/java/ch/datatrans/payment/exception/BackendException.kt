package ch.datatrans.payment.exception

/**
 * An error answer of the payment backend: its errorMessage, errorDetail and errorCode (-1 when the
 * answer has none), the transaction id where the answer names one, and further details such as the
 * acquirer's error code (acqErrorCode).
 */
class BackendException(
    val errorMessage: String?,
    val detail: String?,
    val errorCode: Int,
    transactionId: String?,
    val details: Map<String, String>,
) : TransactionException(errorMessage, null, null, transactionId)
