package webview

import android.app.Activity
import android.content.SharedPreferences
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.async.TabLink
import app.onboarding3.onboardingSurveyShouldBeShown
import app.portal.config.Region
import app.push2.pushOnboardingShown
import app.webbridge.WebBridgeCallbacks
import app.webview.WebViewSession
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.main.presentation.MainActivity
import app.portal.config.PortalController
import ch.jalnomex.app.shared.portal.PortalRepository
import ch.jalnomex.app.shared.tabs.Tab
import ch.jalnomex.app.shop.presentation.webview.UrlHandler
import com.galaxusapp.R
import core.UriResolver
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.restartComposeDispatcher
import org.junit.Before

@RunWith(RobolectricTestRunner::class)
class TabWebViewTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()

    private val app = ApplicationProvider.getApplicationContext<DGApplication>()
    private val preferences: SharedPreferences = app.getSharedPreferences(app.getString(R.string.shared_prefs_key), 0)

    @Test
    fun theHomeTabsSessionLoadsTheHomeUrlOfTheStoredPortal() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val onboarding = shadowOf(activity).nextStartedActivityForResult
        preferences.edit().putString("selected_portal", Region.GALAXUS_CH.key).commit()
        preferences.onboardingSurveyShouldBeShown = false
        preferences.pushOnboardingShown = true
        shadowOf(activity).receiveResult(onboarding.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()

        // what WebViewModel (not in the build yet) asks the app's session registry for the home tab
        val portals = PortalRepository(preferences, PortalController())
        val homeUrl = UriResolver(portals).resolve(Tab.HOME.path, emptyList()).toString()
        val noCallbacks = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebBridgeCallbacks::class.java)) { _, _, _ -> null }
        val session = runBlocking {
            activity.webViewProvider.createWebView(
                TabLink(Tab.HOME), homeUrl, "",
                actionCreator = noCallbacks as WebBridgeCallbacks,
                onFileChooser = UrlHandler { _, _ -> },
                viewStateCallbacks = Unit,
                onJsClick = {},
            ).first() as WebViewSession
        }
        shadowOf(Looper.getMainLooper()).idle()

        val webView = shadowOf(session.webView)
        assertTrue(homeUrl.startsWith(portals.currentPortalFlow.value!!.baseUrl + "/webview/home"))
        assertEquals(homeUrl, webView.lastLoadedUrl)
        assertTrue(webView.lastAdditionalHttpHeaders.containsKey("x-dg-app-config"))
    }
}
