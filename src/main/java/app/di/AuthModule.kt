package app.di

import analytics.ErrorLogger
import android.webkit.CookieManager
import app.analytics.snowplow.ConsentRepository
import app.displaymode.DisplayModeStore
import ch.jalnomex.app.auth.data.AuthenticationCallback
import ch.jalnomex.app.auth.data.AuthenticationCallbackStandIn
import ch.jalnomex.app.auth.domain.AuthAction
import ch.jalnomex.app.auth.domain.AuthDomainRepository
import ch.jalnomex.app.auth.domain.AuthTracker
import ch.jalnomex.app.auth.domain.LoginStateHandler
import ch.jalnomex.app.shared.language.LanguageSettings
import ch.jalnomex.app.shared.portal.PortalRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import navigation.NavigationController
import webcookies.WebCookieStore
import wf.SessionManager
import xl.ActionDispatcher

/**
 * The auth domain's bindings, as the hand-expanded graph in this package builds them
 * (ServiceProvider 3, 4 and 8): one AuthDomainRepository shared by all (ids 2, 7, 14 and 15 hand
 * out the same provider's instance), one NavigationController.
 */
@Module
@InstallIn(SingletonComponent::class)
object AuthModule {

    // Stand-in (stubs/): the sign-in server and the sign-in browser are not reachable here.
    @Provides
    @Singleton
    fun authenticationCallback(): AuthenticationCallback = AuthenticationCallbackStandIn()

    // The web views' cookie jar on the main thread (AppComponent.cookieStorage).
    @Provides
    fun webCookieStore() = WebCookieStore(CookieManager.getInstance(), Dispatchers.Main)

    // LoginStateHandler is AuthTracker (ServiceProvider 4).
    @Provides
    fun loginStateHandler(portalRepository: PortalRepository, webCookieStore: WebCookieStore, errorLogger: ErrorLogger): LoginStateHandler =
        AuthTracker(portalRepository, webCookieStore, errorLogger)

    @Provides
    @Singleton
    fun sessionManager() = SessionManager()

    @Provides
    @Singleton
    fun actionDispatcher() = ActionDispatcher()

    @Provides
    @Singleton
    fun consentRepository() = ConsentRepository()

    @Provides
    @Singleton
    fun authDomainRepository(
        authenticationCallback: AuthenticationCallback,
        portalRepository: PortalRepository,
        loginStateHandler: LoginStateHandler,
        sessionManager: SessionManager,
        languageSettings: LanguageSettings,
        errorLogger: ErrorLogger,
        actionDispatcher: ActionDispatcher,
        consentRepository: ConsentRepository,
        displayModeStore: DisplayModeStore,
    ) = AuthDomainRepository(
        authenticationCallback,
        portalRepository,
        loginStateHandler,
        sessionManager,
        languageSettings,
        errorLogger,
        actionDispatcher,
        consentRepository,
        displayModeStore,
    )

    // MainViewModel's refreshToken: the token refresh is AuthDomainRepository.execute.
    @Provides
    fun authAction(authDomainRepository: AuthDomainRepository): AuthAction = authDomainRepository

    // Navigation runs on Dispatchers.Default (ServiceProvider 8).
    @Provides
    @Singleton
    fun navigationController(authDomainRepository: AuthDomainRepository) =
        NavigationController(Dispatchers.Default, authDomainRepository)
}
