package ch.jalnomex.app.auth.domain

import app.coroutine.RepositoryLambda
import app.flow.DerivedFlow
import app.flow.FlowAdapter
import app.coroutine2.MappingFlow
import app.coroutine2.SourceFlow
import app.coroutine2.TransformingFlow
import cc.Portal
import ch.jalnomex.app.auth.data.AuthResult
import ch.jalnomex.app.auth.data.AuthenticationCallback
import ch.jalnomex.app.auth.data.AuthenticationCallbackImpl
import ch.jalnomex.app.auth.data.AuthenticationException
import ch.jalnomex.app.auth.data.Authorized
import ch.jalnomex.app.auth.data.TokenExpiredException
import ch.jalnomex.app.auth.data.Unauthorized
import ch.jalnomex.app.auth.domain.error.AuthError
import ch.jalnomex.app.shared.language.LanguageSettings
import ch.jalnomex.app.shared.portal.PortalRepository

import eq.c0_2
import eq.r0_2
import eq.r_2
import eq.x0_2

import app.analytics.snowplow.ConsentRepository
import jc.ErrorLogger

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

import app.async.DispatchAction

import app.util.a1_2

import app.displaymode.ThemeRepository
import app.displaymode.ThemeSetting

import ri.cookieConsentFor

import tm.ErrorMapper

import wf.SessionManager

import app.core2.DispatcherProvider

import xl.ActionDispatcher

class AuthDomainRepository(
    private val authenticationCallback: AuthenticationCallback,
    val portalRepository: PortalRepository,
    private val loginStateHandler: LoginStateHandler,
    private val sessionManager: SessionManager,
    private val languageSettings: LanguageSettings,
    private val errorLogger: ErrorLogger,
    private val actionDispatcher: ActionDispatcher,
    dispatcherProvider: DispatcherProvider,
    private val consentRepository: ConsentRepository,
    private val themeRepository: ThemeRepository,
) : AuthAction {

    /**
     * A rendezvous channel: send suspends until a collector of loginEvents receives the event.
     */
    private val loginEventChannel: Channel<Any> = Channel()
    val loginEvents = x0_2.t(loginEventChannel)

    /**
     * Like loginEventChannel, handleError suspends on send until showToastFlow is collected.
     */
    private val showToastChannel: Channel<AuthError> = Channel()

    private var errorMapper: ErrorMapper? = null

    val showToastFlow = run {
        val toasts = x0_2.t(showToastChannel)
        val authErrors = (authenticationCallback as AuthenticationCallbackImpl).authErrors
        // The mapper is created lazily and shared with handleError, so both paths map errors the
        // same way.
        val mapper = errorMapper ?: ErrorMapper(3).also { errorMapper = it }
        val mappedErrors = MappingFlow(3, authErrors, mapper)
        val handler = RepositoryLambda(this, null, 4)
        // Toasts sent through showToastChannel and mapped callback errors are merged into one
        // flow.
        x0_2.s(toasts, r_2(mappedErrors, handler, 5))
    }

    val mutableSessionState: MutableStateFlow<LoginState?> = MutableStateFlow(null)
    val mutableHomeEventState = x0_2.b(0, 7, null)
    val mutableHomeEventSharedState = r0_2(mutableHomeEventState)

    companion object {
        @JvmStatic
        fun mapLoginResult(result: AuthResult): LoginState {
            val authorized = result as? Authorized
            if (authorized != null) {
                // A failure while building LoggedIn falls back to LoggedOut instead of throwing.
                val loggedIn = runCatching {
                    LoggedIn(authorized.idToken, authorized.accessToken, authorized.userInfo, authorized.refreshToken)
                }.getOrNull()
                if (loggedIn != null) {
                    return loggedIn
                }
            }
            return LoggedOut
        }
    }

    /**
     * The handler is notified and the LoggedIn action dispatched before the session state changes,
     * so state observers run after both.
     */
    suspend fun updateLoginState(result: AuthResult) {
        val loginState = mapLoginResult(result)
        loginStateHandler.onLoginStateChanged(loginState)
        if (loginState is LoggedIn) {
            actionDispatcher.dispatch(DispatchAction(21))
        }
        mutableSessionState.update { loginState }
    }

    /**
     * Only AuthenticationException is mapped and shown as a toast; any other error is only logged.
     */
    suspend fun handleError(e: Throwable) {
        if (e is AuthenticationException) {
            val mapper = errorMapper ?: ErrorMapper(3).also { errorMapper = it }
            val mapped = mapper.toAuthError(e)
            mapped.log(errorLogger)
            showToastChannel.send(mapped)
        } else {
            errorLogger.log(e)
        }
    }

    /**
     * Returns false without a network call when no portal is selected yet.
     */
    suspend fun checkSession(): Boolean {
        val portal = portalRepository.currentPortal.value ?: return false
        val portalId = portal.id
        val result = (authenticationCallback as AuthenticationCallbackImpl).fetchAuthResult(portalId)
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
        portal: Portal,
        themeSetting: ThemeSetting,
    ): Map<String, String> {
        val consent = cookieConsentFor(consentRepository, portal)
        val tenant = "tenant" to tenantId
        // The suffix is removed so a build version such as "26.0.0-prod" reports as "26.0.0"; the
        // literal has no suffix, so it is unchanged.
        val version = "_av" to "26.0.0".removeSuffix("-prod")
        val platform = "_ap" to "android"
        val performance = "_cpe" to consent.performance.toString()
        val marketing = "_cma" to consent.marketing.toString()
        val functional = "_cfu" to consent.functional.toString()
        // Example: DARK yields the pair "ths" to "d".
        val themeCode = when (themeSetting) {
            ThemeSetting.LIGHT -> "l"
            ThemeSetting.DARK -> "d"
            ThemeSetting.SYSTEM -> "s"
        }
        val theme = "ths" to themeCode
        return mapOf(tenant, version, platform, performance, marketing, functional, theme)
    }

    /**
     * Each session update switches to the current portal flow through mode 0 of AuthFlowLambda,
     * and results pass through the chained stages before collection.
     */
    override suspend fun execute() {
        val portalFlow = x0_2.w(
            x0_2.j(x0_2.g(androidx.lifecycle.k(sessionManager, null, 2))),
            AuthFlowLambda(this, 0),
        )
        val lambda2 = AuthDomainLambda(this, null, 2)
        val lambda3 = AuthDomainLambda(this, null, 3)
        val lambda4 = AuthDomainLambda(this, null, 4)
        val source = SourceFlow(1, this)
        val first = c0_2(source, lambda4, 2)
        val second = c0_2(first, lambda3, 2)
        val third = FlowAdapter(second, this, 4)
        val fourth = FlowAdapter(third, 9)
        val fifth = TransformingFlow(8, fourth, lambda2)
        portalFlow.collect(FlowAdapter(fifth, 10))
    }

    fun observeLoginState() = DerivedFlow(mutableSessionState, 4)

    suspend fun fetchUserData() {
        a1_2.b(portalRepository, AuthDomainLambda(this, null, 1))
    }

    suspend fun fetchPortalData() {
        a1_2.b(portalRepository, AuthDomainLambda(this, null, 0))
    }
}
