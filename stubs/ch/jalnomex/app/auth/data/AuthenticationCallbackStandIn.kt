package ch.jalnomex.app.auth.data

import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/**
 * Stand-in for the sign-in server and the browser that signs in (AppAuth in the app): there is
 * neither here, so no portal has a login ([results] holds Unauthorized unless a caller puts
 * another result there), and login and logout only answer the intent that would open the
 * browser on the given page.
 */
class AuthenticationCallbackStandIn : AuthenticationCallback {
    val results = MutableStateFlow<Map<Int, AuthResult>>(emptyMap())

    override val authErrors: Flow<AuthenticationException> = MutableSharedFlow()

    override suspend fun fetchAuthResult(portalId: Int): Result<AuthResult> =
        Result.success(results.value[portalId] ?: Unauthorized)

    override suspend fun fetchStatus(portalId: Int): Flow<AuthResult> =
        results.map { it[portalId] ?: Unauthorized }

    override suspend fun startLogin(
        issuerUrl: String,
        baseUrl: String,
        clientId: String,
        locale: String,
        clientTrackingParams: Map<String, String>,
    ): Result<Intent> = Result.success(Intent(Intent.ACTION_VIEW, Uri.parse(issuerUrl)))

    override suspend fun logout(
        portalId: Int,
        locale: String,
        clientTrackingParams: Map<String, String>,
    ): Result<Intent> {
        results.value = results.value - portalId
        return Result.success(Intent(Intent.ACTION_VIEW))
    }
}
