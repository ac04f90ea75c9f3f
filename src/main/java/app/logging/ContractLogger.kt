/*
 * Thin wrapper over ErrorLogger.report: one overload forwards the caller's error, URL and message,
 * and the other reports any Throwable as AppContractCallValidationFailed with no URL.
 */
package app.logging

import analytics.AppError
import analytics.ErrorLogger
import ch.jalnomex.app.shared.appcontract.AppContractCallValidationFailed

/**
 * Reports the failures of the page-to-app contract (bridge calls, senders) through the app's
 * error logger, with the page's URL and the call.
 */
class ContractLogger(private val errorLogger: ErrorLogger) {

    fun logException(error: AppError, url: String?, message: String?) {
        errorLogger.report(error, url, message)
    }

    /** A call that threw, such as a payload that does not decode. */
    fun logException(error: Throwable) {
        // toString gives the class name and the message, e.g. "java.lang.IllegalStateException:
        // bad".
        errorLogger.report(AppContractCallValidationFailed(), null, error.toString())
    }
}
