package ch.jalnomex.app.auth.data

import android.content.Intent
import kotlinx.coroutines.flow.Flow

/**
 * The sign-in service AuthDomainRepository talks to, per portal id: the members are those its
 * callers use.
 */
interface AuthenticationCallback {
    /** Failures of the service that happen outside a call (token refresh, restoring credentials). */
    val authErrors: Flow<AuthenticationException>

    /** Refreshes the token if needed; a token about to lapse fails with TokenExpiredException. */
    suspend fun fetchAuthResult(portalId: Int): Result<AuthResult>

    /** The portal's auth results, a new one after each change of its stored state. */
    suspend fun fetchStatus(portalId: Int): Flow<AuthResult>

    /** The intent that opens the browser on the sign-in page. */
    suspend fun startLogin(
        issuerUrl: String,
        baseUrl: String,
        clientId: String,
        locale: String,
        clientTrackingParams: Map<String, String>,
    ): Result<Intent>

    /** The intent that opens the browser on the end-session page. */
    suspend fun logout(
        portalId: Int,
        locale: String,
        clientTrackingParams: Map<String, String>,
    ): Result<Intent>
}
