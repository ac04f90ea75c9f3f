package ch.jalnomex.app.auth.domain

import android.content.Intent
import app.errors.AuthErrorMapper
import app.portal.config.SessionData
import ch.jalnomex.app.auth.data.AuthResult
import ch.jalnomex.app.auth.data.AuthenticationCallback
import ch.jalnomex.app.auth.data.AuthenticationException
import ch.jalnomex.app.auth.data.LoginCompletionException
import ch.jalnomex.app.auth.data.Authorized
import ch.jalnomex.app.auth.data.TokenExpiredException
import ch.jalnomex.app.auth.data.Unauthorized
import ch.jalnomex.app.shared.language.LanguageSettings
import ch.jalnomex.app.shared.portal.PortalRepository

import androidx.lifecycle.asFlow

import app.analytics.snowplow.ConsentRepository
import analytics.ErrorLogger

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse

import app.async.DispatchAction

import app.displaymode.DisplayMode
import app.displaymode.DisplayModeStore

import ri.cookieConsentFor

import wf.SessionManager

import xl.ActionDispatcher

class AuthDomainRepository(
    private val authenticationCallback: AuthenticationCallback,
    val portalRepository: PortalRepository,
    private val loginStateHandler: LoginStateHandler,
    private val sessionManager: SessionManager,
    private val languageSettings: LanguageSettings,
    private val errorLogger: ErrorLogger,
    private val actionDispatcher: ActionDispatcher,
    private val consentRepository: ConsentRepository,
    private val themeRepository: DisplayModeStore,
) : AuthAction {

    /**
     * A rendezvous channel: send suspends until a collector of loginEvents receives the event.
     */
    private val loginEventChannel: Channel<Any> = Channel()
    val loginEvents = loginEventChannel.receiveAsFlow()

    /**
     * Like loginEventChannel, handleError suspends on send until showToastFlow is collected.
     */
    private val showToastChannel: Channel<AuthFailure> = Channel()

    val showToastFlow = run {
        val toasts = showToastChannel.receiveAsFlow()
        val authErrors = authenticationCallback.failures
        // The same mapper as handleError's, so both paths map errors the same way.
        val mappedErrors = authErrors.map { AuthErrorMapper.toDomainError(it) }
        // Toasts sent through showToastChannel and mapped callback errors are merged into one
        // flow; the callback errors are logged as they pass.
        merge(toasts, mappedErrors.onEach { it.report(errorLogger) })
    }

    val mutableSessionState: MutableStateFlow<AuthState?> = MutableStateFlow(null)
    val mutableHomeEventState = MutableSharedFlow<Any?>()
    val mutableHomeEventSharedState = mutableHomeEventState.asSharedFlow()

    companion object {
        @JvmStatic
        fun mapLoginResult(result: AuthResult): AuthState {
            val authorized = result as? Authorized
            if (authorized != null) {
                // A failure while building the session falls back to Unauthenticated instead of
                // throwing.
                val loggedIn = runCatching {
                    AuthenticatedSession(authorized.idToken, authorized.userInfo, authorized.accessToken, authorized.tokenExpirationTime)
                }.getOrNull()
                if (loggedIn != null) {
                    return loggedIn
                }
            }
            return Unauthenticated
        }
    }

    /**
     * The handler is notified and the logged-in action dispatched before the session state changes,
     * so state observers run after both.
     */
    suspend fun updateLoginState(result: AuthResult) {
        val loginState = mapLoginResult(result)
        loginStateHandler.onLoginStateChanged(loginState)
        if (loginState is AuthenticatedSession) {
            actionDispatcher.dispatch(DispatchAction(21))
        }
        mutableSessionState.update { loginState }
    }

    /**
     * Only AuthenticationException is mapped and shown as a toast; any other error is only logged.
     */
    suspend fun handleError(e: Throwable) {
        if (e is AuthenticationException) {
            val mapped = AuthErrorMapper.toDomainError(e)
            mapped.report(errorLogger)
            showToastChannel.send(mapped)
        } else {
            errorLogger.reportThrowable(e)
        }
    }

    /**
     * The sign-in (or sign-out) page has answered: a sign-in answer is completed (its code exchanged and the
     * state stored), then the session is read again, so the login state follows either page.
     */
    suspend fun completeLogin(intent: Intent?) {
        val sessionData = portalRepository.currentPortalFlow.filterNotNull().first()
        if (intent != null && (AuthorizationResponse.fromIntent(intent) != null || AuthorizationException.fromIntent(intent) != null)) {
            runCatching { authenticationCallback.handleAuthResponse(sessionData.portalId, intent) }
                .onFailure { handleError(LoginCompletionException(it)); return }
        }
        checkSession()
    }

    /**
     * Returns false without a network call when no portal is selected yet.
     */
    suspend fun checkSession(): Boolean {
        val portal = portalRepository.currentPortalFlow.value ?: return false
        val portalId = portal.portalId
        val result = authenticationCallback.refreshIfNeeded(portalId)
        val error = result.exceptionOrNull()
        if (error == null) {
            val authResult = result.getOrThrow()
            updateLoginState(authResult)
            return authResult is Authorized
        }
        // An expired token clears the session; other fetch errors leave the current state as it
        // is.
        if (error is TokenExpiredException) {
            updateLoginState(Unauthorized)
        }
        return false
    }

    fun buildTrackingParams(
        tenantId: String,
        portal: SessionData,
        themeSetting: DisplayMode,
    ): Map<String, String> {
        val consent = cookieConsentFor(consentRepository)
        val tenant = "tenant" to tenantId
        // The suffix is removed so a build version such as "26.0.0-prod" reports as "26.0.0"; the
        // literal has no suffix, so it is unchanged.
        val version = "_av" to "26.0.0".removeSuffix("-prod")
        val platform = "_ap" to "android"
        val performance = "_cpe" to consent.performance.toString()
        val marketing = "_cma" to consent.marketing.toString()
        val functional = "_cfu" to consent.functional.toString()
        // Example: Dark yields the pair "ths" to "d".
        val themeCode = when (themeSetting) {
            DisplayMode.Light -> "l"
            DisplayMode.Dark -> "d"
            DisplayMode.System -> "s"
        }
        val theme = "ths" to themeCode
        return mapOf(tenant, version, platform, performance, marketing, functional, theme)
    }

    /**
     * Each session update switches to the current portal flow (nothing while the session is
     * inactive); each portal's auth results are mapped, handed to the handler and the dispatcher as
     * in updateLoginState, and then set as the session state.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override suspend fun execute() {
        val portalFlow = sessionManager.asFlow().conflate().transformLatest { active ->
            // When the session is inactive nothing is emitted, so the downstream flow stays
            // silent until a later true value switches to the portal flow.
            emitAll(if (active) portalRepository.currentPortalFlow else emptyFlow())
        }
        portalFlow
            .filterNotNull()
            .flatMapConcat { portal -> authenticationCallback.observeAuthState(portal.portalId) }
            // A failed refresh (null) leaves the state as it is, as in checkSession.
            .filterNotNull()
            .map { mapLoginResult(it) }
            .onEach { loginStateHandler.onLoginStateChanged(it) }
            .onEach { if (it is AuthenticatedSession) actionDispatcher.dispatch(DispatchAction(21)) }
            .collect { state -> mutableSessionState.update { state } }
    }

    fun observeLoginState() = mutableSessionState.filterNotNull()

    /**
     * Starts the login flow on the current portal (waiting for one) and emits the resulting
     * intent on loginEvents; failures go to handleError.
     */
    suspend fun fetchUserData() {
        val sessionData = portalRepository.currentPortalFlow.filterNotNull().first()
        authenticationCallback.startLogin(
            issuerUrl = sessionData.idpUrl,
            baseUrl = sessionData.redirectScheme,
            clientId = sessionData.oAuthClientId,
            uiLocales = languageSettings.languageFlow.value.language,
            acrParams = buildTrackingParams(sessionData.oAuthTenant, sessionData, themeRepository.displayMode),
        )
            .onSuccess { loginEventChannel.send(it) }
            .onFailure { handleError(it) }
    }

    /**
     * Starts the end-session flow on the current portal (waiting for one) and emits the
     * resulting intent on loginEvents; failures are only logged.
     */
    suspend fun fetchPortalData() {
        val sessionData = portalRepository.currentPortalFlow.filterNotNull().first()
        authenticationCallback.logout(
            accountId = sessionData.portalId,
            uiLocales = languageSettings.languageFlow.value.language,
            acrParams = buildTrackingParams(sessionData.oAuthTenant, sessionData, themeRepository.displayMode),
        )
            .onSuccess { loginEventChannel.send(it) }
            .onFailure { errorLogger.reportThrowable(it) }
    }
}
