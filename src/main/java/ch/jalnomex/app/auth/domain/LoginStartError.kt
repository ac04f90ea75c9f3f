package ch.jalnomex.app.auth.domain

import ch.jalnomex.app.auth.data.LoginStartException
import ch.jalnomex.app.auth.domain.error.ErrorReporter
import jc.ErrorLogger
import jc.LoggableError

data class LoginStartError(val exception: LoginStartException) : AuthFailure, LoggableError, ErrorReporter {
    override fun log(logger: ErrorLogger) {
        // Logged without a separate cause, since the exception already carries its own chain.
        ErrorLogger.logError(logger, exception, cause = null, this, 6)
    }
}
