/*
 * Stateless singleton error for the logging interface; the private constructor leaves INSTANCE as
 * its only value.
 */
package ch.jalnomex.app.shared.auth;

import analytics.LoggableError;

final class AuthStateMigratorImpl$AuthStateMigrationError implements LoggableError {
    public static final AuthStateMigratorImpl$AuthStateMigrationError INSTANCE = new AuthStateMigratorImpl$AuthStateMigrationError();

    private AuthStateMigratorImpl$AuthStateMigrationError() {
    }
}
