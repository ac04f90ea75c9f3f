package ch.jalnomex.app.auth.data

import android.content.Intent
import kotlinx.coroutines.flow.Flow
import login.LoginIntent

/**
 * The sign-in service AuthDomainRepository talks to, per account (portal) id; AuthenticationRepositoryImpl
 * is it.
 */
interface AuthenticationCallback {
    /** Failures of the service that happen outside a call (token refresh, restoring credentials). */
    val failures: Flow<AuthenticationException>

    /** Refreshes the token; a token about to lapse fails with TokenExpiredException. */
    suspend fun refreshIfNeeded(accountId: Int): Result<AuthResult>

    /** The account's auth results, a new one after each change of its stored state (null: a failed refresh). */
    suspend fun observeAuthState(accountId: Int): Flow<AuthResult?>

    /** The intent that opens the browser on the sign-in page. */
    suspend fun startLogin(
        issuerUrl: String,
        baseUrl: String,
        clientId: String,
        uiLocales: String?,
        acrParams: Map<String, String>,
    ): Result<LoginIntent>

    /** Clears the account's stored state; the intent opens the browser on the end-session page. */
    suspend fun logout(
        accountId: Int,
        uiLocales: String?,
        acrParams: Map<String, String>,
    ): Result<LoginIntent>

    /** Loads the account's stored state. */
    suspend fun restoreState(accountId: Int)

    /** Completes a login from the result of the sign-in intent: the code is exchanged and the state stored. */
    suspend fun handleAuthResponse(accountId: Int, intent: Intent)
}
