/*
 * A single suspend call that gives an account's AuthResult wrapped in Result.
 */
package ch.jalnomex.app.auth.data

/** Refreshes an account's access token with its stored refresh token. */
interface TokenRefresher {
    suspend fun refreshToken(accountId: Int): Result<AuthResult>
}
