/*
 * Holds the builders the auth tests share, and one test of how AuthDomainRepository turns login
 * results into session states. signIn builds the AppAuth-backed callback over the app's
 * AuthStorage. authDomainRepository wraps a callback with a portal repository and the other
 * collaborators, taking language settings and consent from the test application's Hilt graph. The
 * test feeds an Authorized result and then an Unauthorized one, and checks both the repository's
 * state and what its handler was told.
 */
package ch.jalnomex.app.auth.domain

import analytics.ErrorLogger
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.di.AnalyticsEntryPoint
import app.displaymode.DisplayModeStore
import app.handler.LogcatLogHandler
import app.imagesearch.LogDispatcher
import app.portal.config.PortalController
import ch.jalnomex.app.auth.data.AuthenticationCallback
import ch.jalnomex.app.auth.data.AuthenticationRepositoryImpl
import ch.jalnomex.app.auth.data.Authorized
import ch.jalnomex.app.auth.data.Unauthorized
import ch.jalnomex.app.auth.data.UserInfo
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.main.presentation.LanguageSettingsEntryPoint
import ch.jalnomex.app.shared.portal.PortalRepository
import dagger.hilt.android.EntryPointAccessors
import device.DeviceInfo
import kotlin.time.Duration.Companion.hours
import net.openid.appauth.AppAuthConfiguration
import storage.AuthStorage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import wf.SessionManager
import xl.ActionDispatcher

/** The AppAuth sign-in; its connections are [clientSettings]' (AppAuth's own: https only, no server here). */
internal fun signIn(clientSettings: AppAuthConfiguration = AppAuthConfiguration.DEFAULT): AuthenticationRepositoryImpl {
    val app = ApplicationProvider.getApplicationContext<DGApplication>()
    // AuthStorage and both DeviceInfo instances are built over the test application; errors go to
    // a LogcatLogHandler through the ErrorLogger.
    return AuthenticationRepositoryImpl(AuthStorage(app), clientSettings, ErrorLogger(LogDispatcher(LogcatLogHandler()), DeviceInfo(app)), DeviceInfo(app))
}

/** The repository over [authenticationCallback], with [handler] told of each login state. */
fun authDomainRepository(
    authenticationCallback: AuthenticationCallback = signIn(),
    handler: LoginStateHandler = LoginStateHandler {},
): AuthDomainRepository {
    val app = ApplicationProvider.getApplicationContext<DGApplication>()
    // Portal choice and display mode share the auth_test preferences, apart from
    // auth_state_storage, where the sign-in state is kept.
    val preferences = app.getSharedPreferences("auth_test", Context.MODE_PRIVATE)
    val errorLogger = ErrorLogger(LogDispatcher(LogcatLogHandler()), DeviceInfo(app))
    return AuthDomainRepository(
        authenticationCallback,
        PortalRepository(preferences, PortalController()),
        handler,
        SessionManager(),
        EntryPointAccessors.fromApplication(app, LanguageSettingsEntryPoint::class.java).languageSettings(),
        errorLogger,
        ActionDispatcher(),
        EntryPointAccessors.fromApplication(app, AnalyticsEntryPoint::class.java).consentRepository(),
        DisplayModeStore(preferences),
    )
}

@RunWith(RobolectricTestRunner::class)
class LoginStateTest {

    @Test
    fun anAuthorizedResultLogsInAndAnyOtherLogsOut() = runBlocking {
        val handled = mutableListOf<AuthState>()
        val repository = authDomainRepository { handled += it }
        val userInfo = UserInfo("42", null, null, null, null)

        // Authorized carries id token, user info, expiration time, access token and lifetime; the
        // session keeps all but the lifetime, in its own order.
        repository.updateLoginState(Authorized("id-token", userInfo, 1_700_000_000_000, "access-token", 1.hours))
        val loggedIn = AuthenticatedSession("id-token", userInfo, "access-token", 1_700_000_000_000)
        // first() reads the state just set, so the flow's first emission is the current session.
        assertEquals(loggedIn, repository.observeLoginState().first())

        // Unauthorized carries nothing, and the state falls back to Unauthenticated.
        repository.updateLoginState(Unauthorized)
        assertEquals(Unauthenticated, repository.mutableSessionState.value)
        // The handler was called once per update, in the order of the updates.
        assertEquals(listOf(loggedIn, Unauthenticated), handled)
    }
}
