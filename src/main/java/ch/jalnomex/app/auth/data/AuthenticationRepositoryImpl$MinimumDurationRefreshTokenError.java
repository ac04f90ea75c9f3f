/*
 * Stateless LoggableError singleton; the private constructor leaves INSTANCE as the only instance,
 * so comparison by identity works.
 */
package ch.jalnomex.app.auth.data;

import analytics.LoggableError;

final class AuthenticationRepositoryImpl$MinimumDurationRefreshTokenError implements LoggableError {
    public static final AuthenticationRepositoryImpl$MinimumDurationRefreshTokenError INSTANCE = new AuthenticationRepositoryImpl$MinimumDurationRefreshTokenError();

    private AuthenticationRepositoryImpl$MinimumDurationRefreshTokenError() {
    }
}
