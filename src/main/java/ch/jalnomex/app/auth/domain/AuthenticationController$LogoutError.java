package ch.jalnomex.app.auth.domain;

import ch.jalnomex.app.auth.domain.error.ErrorReporter;

import analytics.ErrorLogger;
import analytics.LoggableError;

/**
 * Exception wrapping the cause of a failed logout, so it can be both logged and reported.
 */
final class AuthenticationController$LogoutError extends Exception implements LoggableError, ErrorReporter {
    @Override // ch.jalnomex.app.auth.domain.error.ErrorReporter
    public final void report(ErrorLogger errorLogger) {
        // Logs this exception itself as the error, with itself as the loggable.
        errorLogger.reportThrowable(this, null, this);
    }

    public AuthenticationController$LogoutError(Throwable th) {
        super(th);
    }
}
