/*
 * Stateless LoggableError with one shared INSTANCE, since its private constructor blocks any other
 * instance.
 */
package ch.jalnomex.app.auth.data;

import analytics.LoggableError;

final class AuthenticationRepositoryImpl$RefreshTokenError implements LoggableError {
    public static final AuthenticationRepositoryImpl$RefreshTokenError INSTANCE = new AuthenticationRepositoryImpl$RefreshTokenError();

    private AuthenticationRepositoryImpl$RefreshTokenError() {
    }
}
