/*
 * An AuthFailure that wraps a LoginStartException and reports it to an ErrorLogger.
 */
package ch.jalnomex.app.auth.domain

import ch.jalnomex.app.auth.data.LoginStartException
import ch.jalnomex.app.auth.domain.error.ErrorReporter
import analytics.ErrorLogger
import analytics.LoggableError

data class LoginStartError(val exception: LoginStartException) : AuthFailure, LoggableError, ErrorReporter {
    /**
     * Hands the logger the wrapped exception and this object as the loggable context.
     */
    override fun report(logger: ErrorLogger) {
        logger.reportThrowable(exception, loggable = this)
    }
}
