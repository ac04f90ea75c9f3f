package ch.jalnomex.app.main.presentation

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.onboarding3.onboardingSurveyShouldBeShown
import app.portal.config.Region
import app.push2.pushOnboardingShown
import ch.jalnomex.app.auth.domain.AuthenticatedSession
import ch.jalnomex.app.main.DGApplication
import com.galaxusapp.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.openid.appauth.AuthorizationManagementActivity
import net.openid.appauth.RedirectUriReceiverActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import signin.SignInStandInConnections
import signin.SignInStandInServer
import testing.restartComposeDispatcher
import org.junit.Before

@RunWith(RobolectricTestRunner::class)
class LoginFromTheStartTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()

    private val server = SignInStandInServer.start().also { System.setProperty("sign.in.url", it.url) }
    private val app = ApplicationProvider.getApplicationContext<DGApplication>()

    @After
    fun stop() {
        server.stop()
        System.clearProperty("sign.in.url")
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun aLoginAskedForFromTheShopEndsLoggedIn() {
        // a returning user of the Swiss portal, and a browser on the device
        val preferences = app.getSharedPreferences(app.getString(R.string.shared_prefs_key), 0)
        preferences.edit().putString("selected_portal", Region.GALAXUS_CH.key).commit()
        preferences.onboardingSurveyShouldBeShown = false
        preferences.pushOnboardingShown = true
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        shadowOf(app.packageManager).apply {
            @Suppress("DEPRECATION")
            installPackage(PackageInfo().apply { packageName = browser.packageName; signatures = arrayOf(Signature("00")) })
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_BROWSABLE); addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("http"); addDataScheme("https")
            })
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the app state was worked out before the test stored the user's choices: the onboarding closes at once
        val onboarding = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(onboarding.intent, Activity.RESULT_OK, null)
        val authentication = activity.viewModel.authentication

        // the page (or the push settings' button) asks for a login: MainActivity opens the sign-in page
        CoroutineScope(Dispatchers.IO).launch { authentication.fetchUserData() }
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val login = shadowOf(activity).nextStartedActivityForResult.intent

        // the browser's part: the sign-in server signs its user in and redirects back with a code
        val management = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, login).create().start().resume()
        val request = shadowOf(management.get()).nextStartedActivity.data!!
        val signInPage = SignInStandInConnections(server.url).openConnection(request).apply { instanceFollowRedirects = false }
        val redirect = Uri.parse(signInPage.getHeaderField("Location"))
        val receiver = Robolectric.buildActivity(RedirectUriReceiverActivity::class.java, Intent(Intent.ACTION_VIEW, redirect)).create()
        management.pause().newIntent(shadowOf(receiver.get()).nextStartedActivity).resume()

        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, shadowOf(management.get()).resultIntent)
        idleUntil { authentication.mutableSessionState.value is AuthenticatedSession }
        val session = authentication.mutableSessionState.value
        assertTrue(session is AuthenticatedSession)
        assertEquals(server.userId, (session as AuthenticatedSession).userInfo.userId)
    }
}
