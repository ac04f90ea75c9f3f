/*
 * Drives a full AppAuth sign-in under Robolectric against the local sign-in server. A browser
 * package is installed so AppAuth's management activity has somewhere to send the authorization
 * request. The test then fetches that request from the server itself to get the redirect with a
 * code, and feeds the redirect back through AppAuth's receiver activity. The callback turns the
 * resulting intent into a stored AppAuth state, kept in the auth_state_storage preferences under
 * the account id. The repository built over the same callback then checks the session, and its
 * handler records each login state in handled.
 */
package ch.jalnomex.app.auth.data

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.portal.config.Region
import ch.jalnomex.app.auth.domain.AuthDomainRepository
import ch.jalnomex.app.auth.domain.AuthState
import ch.jalnomex.app.auth.domain.AuthenticatedSession
import ch.jalnomex.app.auth.domain.InvalidGrantError
import ch.jalnomex.app.auth.domain.Unauthenticated
import ch.jalnomex.app.auth.domain.authDomainRepository
import ch.jalnomex.app.auth.domain.signIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthorizationManagementActivity
import net.openid.appauth.RedirectUriReceiverActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import signin.SignInStandInConnections
import signin.SignInStandInServer

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()
    /**
     * A new server is started for each test instance, since JUnit builds one instance per test;
     * stopServer stops it after each test.
     */
    private val server = SignInStandInServer.start()
    /**
     * AppAuth's connections go through SignInStandInConnections to the server's url, so the code
     * exchange and the token refresh reach this server.
     */
    private val callback = signIn(AppAuthConfiguration.Builder().setConnectionBuilder(SignInStandInConnections(server.url)).build())
    private val handled = mutableListOf<AuthState>()
    /**
     * Every state the repository reports to its handler is appended here, so a test can compare
     * the last one with the repository's session state.
     */
    private val repository = authDomainRepository(callback) { handled += it }

    @After
    fun stopServer() = server.stop()

    /** Runs [block] off the main thread while this one runs the main looper (AppAuth answers there). */
    private fun <T> await(block: suspend () -> T): T {
        // The block runs on IO because AppAuth delivers its answers on the main looper, which only
        // this thread can drive; waiting for it here inside runBlocking would block that looper.
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        while (!job.isCompleted) {
            // Each pass runs whatever AppAuth posted to the main looper; the 2 ms sleep keeps the
            // loop from spinning while the IO work is still going.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(2)
        }
        // The job has completed by now, so await returns at once and rethrows any exception the
        // block threw.
        return runBlocking { job.await() }
    }

    /** A browser on the device (the host): a package that views every http and https address. */
    private fun installBrowser() {
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        val packageManager = shadowOf(app.packageManager)
        packageManager.installPackage(PackageInfo().apply {
            packageName = browser.packageName
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature("00"))
        })
        packageManager.addActivityIfNotPresent(browser)
        // The filter makes an https VIEW intent with the BROWSABLE and DEFAULT categories resolve
        // to this activity.
        packageManager.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
            addDataScheme("https")
        })
    }

    /** From the login intent to a completed login, the browser's part played here; returns the account id. */
    private fun logIn(repository: AuthDomainRepository): Int {
        installBrowser()
        // Saving the region selects a portal; idling the main looper lets currentPortalFlow take
        // it up before it is read with !!.
        repository.portalRepository.savePortal(Region.GALAXUS_CH)
        shadowOf(Looper.getMainLooper()).idle()
        val portal = repository.portalRepository.currentPortalFlow.value!!
        // The callback's state for this portal's id is restored before a login is started for it.
        await { callback.restoreState(portal.portalId) }
        // startLogin returns a Result; getOrThrow fails the test with its cause if the login could
        // not be started.
        val login = await {
            callback.startLogin(portal.idpUrl, portal.redirectScheme, portal.oAuthClientId, "de", emptyMap())
        }.getOrThrow()

        // AppAuth's activity opens the authorization request in the browser
        val management = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, login.intent).create().start().resume()
        // nextStartedActivity is the intent the management activity sent to the installed browser.
        val authorization = shadowOf(management.get()).nextStartedActivity
        assertEquals("org.example.browser", authorization.`package`)
        val request = authorization.data!!
        // With the query cleared only the endpoint is compared; the redirect_uri parameter is
        // checked on its own.
        assertEquals("https://id.shop-ch.example/connect/authorize", request.buildUpon().clearQuery().build().toString())
        assertEquals("com.shopapp://signin-oidc", request.getQueryParameter("redirect_uri"))

        // the user signs in: the sign-in server redirects the browser back to the app with a code
        val signInPage = SignInStandInConnections(server.url).openConnection(request).apply { instanceFollowRedirects = false }
        assertEquals(302, signInPage.responseCode)
        val redirect = Uri.parse(signInPage.getHeaderField("Location"))
        val receiver = Robolectric.buildActivity(RedirectUriReceiverActivity::class.java, Intent(Intent.ACTION_VIEW, redirect)).create()
        // The receiver hands the redirect to the management activity as a new intent; pausing and
        // resuming it with that intent makes it finish with the authorization response as its
        // result.
        management.pause().newIntent(shadowOf(receiver.get()).nextStartedActivity).resume()
        val response = shadowOf(management.get()).resultIntent

        // The response is handed over under the portal id, and the stored state is then read under
        // that same id, which is why it is returned as the account id.
        await { callback.handleAuthResponse(portal.portalId, response) }
        return portal.portalId
    }

    /**
     * Reads the serialized AppAuth state stored for an account; null means nothing is stored for
     * it.
     */
    private fun storedState(accountId: Int) =
        app.getSharedPreferences("auth_state_storage", Context.MODE_PRIVATE).getString(accountId.toString(), null)

    @Test
    fun aLoginExchangesTheRedirectsCodeStoresTheStateAndLogsIn() {
        val accountId = logIn(repository)

        assertTrue(net.openid.appauth.AuthState.jsonDeserialize(storedState(accountId)!!).isAuthorized)
        assertTrue(await { repository.checkSession() })
        val session = repository.mutableSessionState.value as AuthenticatedSession
        assertEquals(server.userId, session.userInfo.userId)
        // The handler's last report is the same session the repository holds.
        assertEquals(session, handled.last())
    }

    @Test
    fun anInvalidGrantOnRefreshIsReportedAndLogsOut() {
        val accountId = logIn(repository)
        // With the refresh tokens cleared, the refresh inside checkSession gets an invalid grant
        // from the server.
        server.refreshTokens.clear() // the server no longer knows the refresh token
        // Collection starts on an Unconfined scope before checkSession runs, so the first toast
        // emitted during the check is caught and not missed.
        val failure = CoroutineScope(Dispatchers.Unconfined).async { repository.showToastFlow.first() }

        assertFalse(await { repository.checkSession() })

        assertEquals(InvalidGrantError.INSTANCE, runBlocking { failure.await() })
        // The failed refresh removes the stored state, and a second check still finds no session.
        assertNull(storedState(accountId))
        assertFalse(await { repository.checkSession() })
        assertEquals(Unauthenticated, repository.mutableSessionState.value)
    }
}
