/*
 * Runs the whole login through MainActivity under Robolectric. A local sign-in server is started
 * for each test, and its url is published as the sign.in.url system property. The app then starts
 * as a returning user, and the testing helpers finish the onboarding and log in. The tests read
 * the session from the activity's view model and the stored AppAuth state from auth_state_storage.
 * They drive refresh, logout and an invalid grant by pausing and resuming the activity and by
 * changing what the server knows. stop closes the app, stops the server and clears the property.
 */
package ch.jalnomex.app.main.presentation

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import ch.jalnomex.app.auth.domain.AuthenticatedSession
import ch.jalnomex.app.auth.domain.Unauthenticated
import ch.jalnomex.app.main.DGApplication
import com.galaxusapp.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import signin.SignInStandInServer
import ch.jalnomex.app.shared.tabs.Tab
import testing.closeApp
import testing.finishOnboarding
import testing.logIn
import testing.restartComposeDispatcher
import testing.shopUrl
import testing.storeShopChoices
import testing.tabPage
import testing.waitFor
import org.junit.Before

@RunWith(RobolectricTestRunner::class)
class LoginFromTheStartTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()

    /**
     * The property is set while the instance is built, before any activity starts, so the app
     * reads this server's url.
     */
    private val server = SignInStandInServer.start().also { System.setProperty("sign.in.url", it.url) }
    private val app = ApplicationProvider.getApplicationContext<DGApplication>()

    /**
     * Kept so that stop can close the app even when a test fails after the activity was built.
     */
    private var started: ActivityController<MainActivity>? = null

    @After
    fun stop() {
        started?.closeApp()
        server.stop()
        System.clearProperty("sign.in.url")
    }

    /**
     * The session state of the activity's own authentication repository, read as it is now without
     * waiting.
     */
    private val MainActivity.session get() = viewModel.authentication.mutableSessionState.value

    /**
     * The stored state is keyed by the current portal's id, the same key the sign-in test uses as
     * the account id.
     */
    private fun MainActivity.storedState() = app.getSharedPreferences("auth_state_storage", Context.MODE_PRIVATE)
        .getString(viewModel.portalRepository.currentPortalFlow.value!!.portalId.toString(), null)

    /** From the app's start, a login asked for from the shop, through the browser's part, to a logged-in session. */
    private fun startAndLogIn(): ActivityController<MainActivity> {
        // a returning user of the Swiss portal
        storeShopChoices()
        // The controller is stored in started as soon as setup returns, before any step that could
        // fail.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().also { started = it }
        val activity = controller.get()
        // the app state was worked out before the test stored the user's choices: the onboarding closes at once
        activity.finishOnboarding()
        activity.logIn(server)
        return controller
    }

    private fun MainActivity.profilePage() = tabPage(Tab.PROFILE)

    @Test
    fun theProfilePagesLoginLinkLogsInAndOpensItsRedirect() {
        val activity = startAndLogIn().get()
        // The profile WebView loads the shop's profile page once the login has gone through.
        waitFor { shadowOf(activity.profilePage().webView).lastLoadedUrl == shopUrl("/profile") }
        assertEquals(shopUrl("/profile"), shadowOf(activity.profilePage().webView).lastLoadedUrl)
    }

    /**
     * Collects TextView texts depth first; leaves that are neither TextView nor ViewGroup yield
     * nothing.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun aLoginEndsLoggedInItsExpiredTokenIsRefreshedOnReturnAndLogoutClearsTheSession() {
        // A 4-second access token lets the token expire within the test's wait.
        server.accessTokenLifetime = 4
        val controller = startAndLogIn()
        val activity = controller.get()
        val loggedIn = activity.session as AuthenticatedSession
        assertEquals(server.userId, loggedIn.userInfo.userId)

        // the access token expires while the app is in the background; back in front, it is refreshed
        server.accessTokenLifetime = 3600
        controller.pause()
        // The wait happens while the activity is paused, so no refresh runs before the token has
        // expired.
        waitFor(15_000) { System.currentTimeMillis() > loggedIn.tokenExpirationTime }
        assertTrue(System.currentTimeMillis() > loggedIn.tokenExpirationTime)
        controller.resume()
        // Resuming brings the refresh; the wait ends once the access token differs from the first
        // one.
        waitFor(15_000) { (activity.session as? AuthenticatedSession)?.accessToken != loggedIn.accessToken }
        val refreshed = activity.session as AuthenticatedSession
        assertNotEquals(loggedIn.accessToken, refreshed.accessToken)
        // 3_000_000 ms is 50 minutes, so an hour-long token issued just now passes and a 4-second
        // one cannot.
        assertTrue(refreshed.tokenExpirationTime > System.currentTimeMillis() + 3_000_000)

        // logout (asked for by the page, the help assistant or the checkout): the session is cleared at once,
        // and MainActivity opens the sign-in server's end-session page
        CoroutineScope(Dispatchers.IO).launch { activity.viewModel.authentication.fetchPortalData() }
        waitFor(15_000) { shadowOf(activity).peekNextStartedActivityForResult() != null && activity.session == Unauthenticated }
        // Taking the started intent lets it be answered with a result later.
        val endSession = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Unauthenticated, activity.session)
        assertNull(activity.storedState())
        // the browser comes back from the end-session page: the session stays cleared
        shadowOf(activity).receiveResult(endSession, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Unauthenticated, activity.session)
    }

    @Test
    fun anInvalidGrantOnRefreshShowsItsDialogAndLogsOut() {
        val controller = startAndLogIn()
        val activity = controller.get()

        // the sign-in server no longer knows the refresh token; the app comes back to the foreground
        server.refreshTokens.clear()
        // Pausing and resuming makes the app check the session, and the refresh then fails with an
        // invalid grant.
        controller.pause().resume()
        // The wait ends only when the session is gone and a dialog is showing, in either order.
        waitFor(15_000) { activity.session == Unauthenticated && ShadowDialog.getLatestDialog()?.isShowing == true }

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val texts = dialog.window!!.decorView.texts()
        // The texts are the assertion's message, so a failure shows what the dialog did say.
        assertTrue(texts.toString(), texts.containsAll(listOf(
            app.getString(R.string.app_auth_invalid_grant_error_title), app.getString(R.string.app_auth_invalid_grant_error_text))))
        assertEquals(Unauthenticated, activity.session)
        assertNull(activity.storedState())
        // the error is logged with its type
        assertTrue(ShadowLog.getLogsForTag("ShopLog").any { it.msg.startsWith("Invalid grant error") && "errorType=InvalidGrantError" in it.msg })
    }
}
