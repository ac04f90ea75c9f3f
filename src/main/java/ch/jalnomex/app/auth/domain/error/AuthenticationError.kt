/*
 * Reports the wrapped exception through the supplied logger, passing null and tagging it with the
 * shared storage error instance.
 */
package ch.jalnomex.app.auth.domain.error

import ch.jalnomex.app.auth.data.AuthenticationException
import analytics.ErrorLogger

class AuthenticationError(val exception: AuthenticationException) : ErrorReporter {
    override fun report(logger: ErrorLogger) {
        logger.reportThrowable(exception, null, StorageErrorLogger.StorageError.INSTANCE)
    }
}
