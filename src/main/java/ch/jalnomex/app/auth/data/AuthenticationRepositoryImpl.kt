/*
 * Runs OpenID Connect login, token refresh and logout through the AppAuth library, one numbered
 * account at a time. The current AuthState lives in a state flow and is saved as JSON in the
 * storage preferences, keyed by the account id as a string. restoreState loads it,
 * handleAuthResponse turns the browser's redirect into tokens, and observeAuthState runs
 * refreshToken again each time the state changes. Failures that need the user's attention go out
 * through a channel exposed as failures. refreshToken answers Unauthorized while no state is
 * loaded, so restoreState or refreshIfNeeded must run first.
 */
package ch.jalnomex.app.auth.data

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import app.util.toAuthState

import device.DeviceInfo

import java.time.Instant

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update

import analytics.ErrorLogger
import analytics.LoggableError

import login.LoginIntent

import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.EndSessionRequest
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse

import settings.ClientSettings

import storage.AuthStorage

internal class AuthenticationRepositoryImpl(
    private val storage: AuthStorage,
    private val clientSettings: ClientSettings,
    private val logger: ErrorLogger,
    deviceInfo: DeviceInfo,
) : AuthenticationCallback, TokenRefresher {
    /**
     * Lazy, so the AuthorizationService is only built the first time a request needs it.
     */
    private val authService = lazy {
        AuthorizationService(storage.context, clientSettings)
    }

    /**
     * Null means nothing has been restored yet, while an empty AuthState() means restored but
     * logged out or never stored.
     */
    private val authStateFlow = MutableStateFlow<AuthState?>(null)
    /**
     * A rendezvous channel: trySend drops an event when no collector is waiting, and send suspends
     * until one receives it.
     */
    private val events = Channel<AuthenticationException>()

    /**
     * receiveAsFlow hands each event to just one collector, even when several are collecting.
     */
    override val failures: Flow<AuthenticationException> = events.receiveAsFlow()

    object MinimumDurationRefreshTokenError : LoggableError

    object RefreshTokenError : LoggableError

    companion object {
        val SCOPES = listOf(
            "openid",
            "profile",
            "customerinfo",
            "email",
            "roles",
            "custom.profile",
            "offline_access",
        )

        /**
         * Threshold for refreshToken: an access token with this much time left or less counts as
         * nearly expired.
         */
        private val MIN_VALIDITY = 1.toDuration(DurationUnit.MINUTES)

        // Half of the duration, never below zero
        private val Duration.halfDuration get() = (this / 2).coerceAtLeast(Duration.ZERO)

        // Formats the parameters as space-separated "key:value" pairs
        private fun Map<String, String>.joinParams(): String {
            // For example, a map of a to 1 and b to 2 gives "a:1 b:2", and an empty map gives an
            // empty string.
            return entries.map { (key, json) ->
                "$key:$json"
            }.joinToString(separator = " ")
        }

        private fun buildAuthRequest(
            configuration: AuthorizationServiceConfiguration,
            clientId: String,
            redirectUri: Uri,
            uiLocales: String?,
            acrValues: String,
        ): AuthorizationRequest {
            // Authorization-code request carrying the fixed scopes, the optional UI locales and
            // the joined ACR parameters as acr_values.
            return AuthorizationRequest.Builder(
                configuration,
                clientId,
                ResponseTypeValues.CODE,
                redirectUri,
            )
                .setScopes(SCOPES)
                .setUiLocales(uiLocales)
                .setAdditionalParameters(mapOf("acr_values" to acrValues))
                .build()
        }
    }


    /**
     * Turns AppAuth's callback into a suspend call; a synchronous throw from createRequest or the
     * service is resumed as a failure by onFailure.
     */
    private suspend fun exchangeCode(
        authState: AuthState,
        accountId: Int,
        createRequest: (AuthState) -> TokenRequest,
    ): Result<TokenResponse> = suspendCoroutine { cont ->
        runCatching {
            val service = authService.value
            val request = createRequest(authState)
            service.performTokenRequest(request) { response, exception ->
                authState.update(response, exception)
                // Saved before resuming and on failure too, so the stored JSON always matches the
                // state after AuthState.update.
                storage.preferences().edit().putString(accountId.toString(), authState.jsonSerializeString()).apply()
                cont.resume(
                    if (response != null) Result.success(response) else Result.failure(requireNotNull(exception))
                )
            }
        }.onFailure { throwable ->
            cont.resume(Result.failure(throwable))
        }
    }

    private suspend fun fetchDiscovery(uri: Uri): Result<AuthorizationServiceConfiguration> = suspendCoroutine { cont ->
        val callback = AuthorizationServiceConfiguration.RetrieveConfigurationCallback { configuration, exception ->
            cont.resume(
                if (configuration != null) Result.success(configuration) else Result.failure(requireNotNull(exception))
            )
        }
        // Appends two path segments, so an issuer path "/tenant" becomes
        // "/tenant/.well-known/openid-configuration".
        val discoveryUri = uri.buildUpon()
            .appendPath(".well-known")
            .appendPath("openid-configuration")
            .build()

        AuthorizationServiceConfiguration.fetchFromUrl(discoveryUri, callback, clientSettings.connectionBuilder)
    }

    override suspend fun startLogin(
        issuerUrl: String,
        baseUrl: String,
        clientId: String,
        uiLocales: String?,
        acrParams: Map<String, String>,
    ): Result<LoginIntent> {
        // Plain concatenation, so baseUrl needs its trailing slash for signin-oidc to be a
        // separate path segment.
        val redirectUrl = baseUrl + "signin-oidc"
        // Discovery errors are not LoginStartException, so the else branch below wraps them as
        // OtherBrowserException too.
        return runCatching {
            val configuration = fetchDiscovery(Uri.parse(issuerUrl)).getOrThrow()
            val request = buildAuthRequest(
                configuration,
                clientId,
                Uri.parse(redirectUrl),
                uiLocales,
                acrParams.joinParams(),
            )
            val service = authService.value
            service.getAuthorizationRequestIntent(request)
        }.fold(
            onSuccess = { intent -> Result.success(LoginIntent(intent)) },
            onFailure = { error ->
                Result.failure(
                    when (error) {
                        is ActivityNotFoundException -> NoSuitableBrowserException(error)
                        is LoginStartException -> error
                        else -> OtherBrowserException(error)
                    }
                )
            }
        )
    }

    override suspend fun refreshToken(accountId: Int): Result<AuthResult> {
        // A missing or unauthorized state is a successful Unauthorized result, not a failure.
        val authState = authStateFlow.value ?: return Result.success(Unauthorized)
        if (!authState.isAuthorized) return Result.success(Unauthorized)
        val result = exchangeCode(authState, accountId) { it.createTokenRefreshRequest() }
        val loginException = result.exceptionOrNull() ?: return Result.success(authState.toAuthState())
        // Without a known expiry the token is treated as nearly expired
        val isNearlyExpired = authState.accessTokenExpirationTime.let {
            // Read after the failed exchange; for example, 30 s left gives 30000 <= 60000 and
            // counts as nearly expired, while 2 min left gives 120000, which does not.
            it == null || it - Instant.now().toEpochMilli() <= MIN_VALIDITY.inWholeMilliseconds
        }
        // The server rejected the refresh grant, so the user is told and the stored state cleared;
        // the flow then holds an empty AuthState, and later refreshes answer Unauthorized.
        if (
            loginException is AuthorizationException &&
            loginException.type == AuthorizationException.TYPE_OAUTH_TOKEN_ERROR &&
            loginException.code == AuthorizationException.TokenRequestErrors.INVALID_GRANT.code
        ) {
            events.trySend(InvalidGrantException(loginException))
            clearStoredState(accountId)
        } else if (loginException is StoreCredentialsException) {
            events.trySend(loginException)
        } else if (isNearlyExpired) {
            logger.reportThrowable(
                loginException,
                loggable = MinimumDurationRefreshTokenError
            )
        } else {
            logger.reportThrowable(
                loginException,
                loggable = RefreshTokenError
            )
        }
        // The result type depends only on expiry, whichever reporting branch ran above.
        return if (isNearlyExpired) {
            Result.failure(TokenExpiredException(loginException))
        } else {
            Result.failure(Exception(loginException))
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override suspend fun observeAuthState(accountId: Int): Flow<AuthResult?> {
        restoreState(accountId)
        // transformLatest cancels a running refresh when a new state arrives and skips null.
        // getOrNull maps a failed refresh to null, and retry resubscribes after any exception
        // thrown upstream.
        return authStateFlow
            .transformLatest { authState ->
                if (authState != null) emit(refreshToken(accountId))
            }
            .map { result -> result.getOrNull() }
            .retry { true }
    }

    override suspend fun refreshIfNeeded(accountId: Int): Result<AuthResult> {
        // Loads only when nothing is loaded yet, so a state that is already in memory is not
        // replaced.
        if (authStateFlow.value == null) {
            restoreState(accountId)
        }
        return refreshToken(accountId)
    }

    override suspend fun logout(
        accountId: Int,
        uiLocales: String?,
        acrParams: Map<String, String>,
    ): Result<LoginIntent> {
        // Captured before clearing, so the end-session request can still use the old configuration
        // and ID token.
        val authState = authStateFlow.value
        // The stored state is cleared first, so the app is logged out even when the end-session
        // page can't be opened.
        clearStoredState(accountId)
        return runCatching {
            // Throws when there was no state or it holds no configuration, as with an empty
            // AuthState; the failure comes back as the Result.
            val configuration = requireNotNull(authState?.authorizationServiceConfiguration)
            val request = EndSessionRequest.Builder(configuration)
                .setIdTokenHint(authState?.idToken)
                .setUiLocales(uiLocales)
                .setAdditionalParameters(mapOf("acr_values" to acrParams.joinParams()))
                .build()
            LoginIntent(authService.value.getEndSessionRequestIntent(request))
        }
    }

    private fun clearStoredState(accountId: Int) {
        // The flow gets an empty AuthState rather than null, so observers see a logged-out state
        // instead of the not-restored state.
        storage.preferences().edit().remove(accountId.toString()).apply()
        authStateFlow.update { AuthState() }
    }


    override suspend fun restoreState(accountId: Int) {
        // Set to null first, so observers skip this state until the load below finishes.
        authStateFlow.update { null }
        runCatching {
            // A missing key yields null, which onSuccess turns into an empty AuthState.
            storage.preferences().getString(accountId.toString(), null)?.let {
                AuthState.jsonDeserialize(it)
            }
        }.onFailure {
            // Unreadable stored state: drop the whole storage
            storage.context.deleteSharedPreferences("auth_state_storage")
            storage.cachedPreferences = null
        }.fold(
            onSuccess = { authState -> authStateFlow.update { authState ?: AuthState() } },
            onFailure = { error -> events.send(RestoreCredentialsException(error)) }
        )
    }

    override suspend fun handleAuthResponse(
        accountId: Int,
        intent: Intent,
    ) {
        // Without a response, the intent's AuthorizationException is thrown; when neither is
        // present, requireNotNull throws.
        val authZResponse = AuthorizationResponse.fromIntent(intent)
            ?: throw requireNotNull(AuthorizationException.fromIntent(intent))
        authStateFlow.update {
            // apply returns the same object, so an existing state is changed in place, and a null
            // state stays null and fails below.
            it?.apply {
                update(authZResponse, null)
            }
        }

        // Typed Nothing so it can end an elvis expression; every failure path clears the account's
        // stored state before rethrowing.
        val cb: (Throwable) -> Nothing = { error ->
            clearStoredState(accountId)
            throw error
        }
        val authState = authStateFlow.value ?: cb(Throwable("AuthState is null"))

        val lastResponse = authState.lastAuthorizationResponse
            ?: cb(Throwable("LastAuthorizationResponse is null"))

        // On success the tokens were already saved inside exchangeCode; on failure the state is
        // cleared and the error rethrown.
        exchangeCode(authState, accountId) { lastResponse.createTokenExchangeRequest() }
            .exceptionOrNull()?.let { cb(it) }
    }
}
