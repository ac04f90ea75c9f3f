package ch.jalnomex.app.shared.auth;

import logging.ErrorType;

/**
 * Marker error type for a failed auth state migration; one shared instance.
 */
final class AuthStateMigratorImpl$AuthStateMigrationError implements ErrorType {
    public static final AuthStateMigratorImpl$AuthStateMigrationError INSTANCE = new AuthStateMigratorImpl$AuthStateMigrationError();

    private AuthStateMigratorImpl$AuthStateMigrationError() {
    }
}
