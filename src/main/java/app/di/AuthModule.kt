/*
 * Wires sign-in and session objects. The AppAuth-based AuthenticationCallback, login state
 * handler, session manager, action dispatcher, consent repository and others all feed one
 * AuthDomainRepository. That repository is also handed out as AuthAction and drives
 * NavigationController. Scoped bindings give one instance per app. The unscoped cookie store,
 * login handler and AuthAction bindings run anew for each injection, though AuthAction always
 * returns the singleton repository.
 */
package app.di

import analytics.ErrorLogger
import android.content.Context
import android.webkit.CookieManager
import app.analytics.snowplow.ConsentRepository
import app.analytics.snowplow.DataFlowHolder
import app.displaymode.DisplayModeStore
import ch.jalnomex.app.auth.data.AuthenticationCallback
import ch.jalnomex.app.auth.data.AuthenticationRepositoryImpl
import ch.jalnomex.app.auth.domain.AuthAction
import ch.jalnomex.app.auth.domain.AuthDomainRepository
import ch.jalnomex.app.auth.domain.AuthTracker
import ch.jalnomex.app.auth.domain.LoginStateHandler
import ch.jalnomex.app.shared.language.LanguageSettings
import ch.jalnomex.app.shared.portal.PortalRepository
import com.galaxusapp.R
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import device.DeviceInfo
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import navigation.NavigationController
import net.openid.appauth.AppAuthConfiguration
import signin.SignInStandInConnections
import storage.AuthStorage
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

    /**
     * The AppAuth sign-in (SwitchingProvider 17/18: its storage and client settings from the
     * application context). The sign-in server is the stand-in (stubs/signin) at the sign_in_url
     * setting (tests set the system property sign.in.url): each of AppAuth's connections goes to it.
     */
    @Provides
    @Singleton
    fun authenticationCallback(
        @ApplicationContext context: Context,
        errorLogger: ErrorLogger,
        deviceInfo: DeviceInfo,
    ): AuthenticationCallback {
        // System.getProperty returns null when sign.in.url is unset, so the sign_in_url resource
        // is the default and the property only overrides it.
        val signInUrl = System.getProperty("sign.in.url") ?: context.getString(R.string.sign_in_url)
        // AppAuth opens its HTTP connections through the connection builder set here, so its
        // discovery and token requests go through connections built with signInUrl.
        val clientSettings = AppAuthConfiguration.Builder().setConnectionBuilder(SignInStandInConnections(signInUrl)).build()
        // The repository receives the configuration, its storage, the error logger and device
        // info; @Singleton keeps a single sign-in client for the app.
        return AuthenticationRepositoryImpl(AuthStorage(context), clientSettings, errorLogger, deviceInfo)
    }

    // The web views' cookie jar on the main thread (AppComponent.cookieStorage).
    @Provides
    fun webCookieStore() = WebCookieStore(CookieManager.getInstance(), Dispatchers.Main)

    // LoginStateHandler is AuthTracker (ServiceProvider 4).
    @Provides
    fun loginStateHandler(portalRepository: PortalRepository, webCookieStore: WebCookieStore, errorLogger: ErrorLogger): LoginStateHandler =
        AuthTracker(portalRepository, webCookieStore, errorLogger)

    /**
     * One SessionManager for the app, shared by every class that injects it, AuthDomainRepository
     * included.
     */
    @Provides
    @Singleton
    fun sessionManager() = SessionManager()

    /**
     * One ActionDispatcher for the app, so actions dispatched anywhere reach the same instance.
     */
    @Provides
    @Singleton
    fun actionDispatcher() = ActionDispatcher()

    @Provides
    @Singleton
    fun consentRepository(@ApplicationContext context: Context) =
        ConsentRepository(DataFlowHolder(ConsentRepository.fileStore(context), Dispatchers.IO))

    /**
     * All nine dependencies are resolved from the bindings above and from other modules. The
     * single repository built here is the one AuthAction and NavigationController receive.
     */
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
