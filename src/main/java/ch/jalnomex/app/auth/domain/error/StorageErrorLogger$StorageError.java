package ch.jalnomex.app.auth.domain.error;

import analytics.LoggableError;

/**
 * Singleton loggable marker for storage errors; it has no state.
 */
final class StorageErrorLogger$StorageError implements LoggableError {
    public static final StorageErrorLogger$StorageError INSTANCE = new StorageErrorLogger$StorageError();

    private StorageErrorLogger$StorageError() {
    }
}
