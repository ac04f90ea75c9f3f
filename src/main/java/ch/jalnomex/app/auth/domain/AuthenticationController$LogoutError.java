package ch.jalnomex.app.auth.domain;

import ch.jalnomex.app.auth.domain.error.ErrorReporter;

import logging.ErrorLogger;
import logging.LoggableError;

/**
 * Exception wrapping the cause of a failed logout, so it can be both logged and reported.
 */
final class AuthenticationController$LogoutError extends Exception implements LoggableError, ErrorReporter {
    @Override // ch.jalnomex.app.auth.domain.error.ErrorReporter
    public final void report(ErrorLogger errorLogger) {
        // Logs this exception itself as the error; the trailing 6 is passed unchanged.
        ErrorLogger.logException(errorLogger, this, null, this, 6);
    }

    public AuthenticationController$LogoutError(Throwable th) {
        super(th);
    }
}
