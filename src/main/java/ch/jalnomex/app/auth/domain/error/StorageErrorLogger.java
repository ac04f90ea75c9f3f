/*
 * Holds StorageError, a LoggableError with a private constructor, so INSTANCE is the only instance
 * and every storage error shares it.
 */
package ch.jalnomex.app.auth.domain.error;

import analytics.LoggableError;

final class StorageErrorLogger {
    /**
     * Singleton loggable marker for storage errors; it has no state.
     */
    static final class StorageError implements LoggableError {
        public static final StorageError INSTANCE = new StorageError();

        private StorageError() {
        }
    }
}
