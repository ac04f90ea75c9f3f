package bridges

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.async.TabLink
import app.onboarding3.onboardingSurveyShouldBeShown
import app.portal.config.Region
import app.push2.pushOnboardingShown
import app.webbridge.WebBridgeCallbacks
import app.webview.WebViewController
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.main.presentation.MainActivity
import ch.jalnomex.app.shared.tabs.Tab
import ch.jalnomex.app.shop.presentation.webview.UrlHandler
import com.galaxusapp.R
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import testing.restartComposeDispatcher
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Links on the shop's pages that leave the shop, as the home tab's web view client gets them. */
@RunWith(RobolectricTestRunner::class)
class ExternalLinksTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()


    private val app = ApplicationProvider.getApplicationContext<DGApplication>()
    private val preferences = app.getSharedPreferences(app.getString(R.string.shared_prefs_key), 0)
    private lateinit var started: ActivityController<MainActivity>
    private val activity: MainActivity get() = started.get()

    /** The app closes after each test, so that its screens' work stops with it. */
    @After
    fun close() {
        started.pause().stop().destroy()
        idle()
    }

    private fun homeTab(): WebViewController {
        started = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        val onboarding = shadowOf(activity).nextStartedActivityForResult
        preferences.edit().putString("selected_portal", Region.GALAXUS_CH.key).commit()
        preferences.onboardingSurveyShouldBeShown = false
        preferences.pushOnboardingShown = true
        shadowOf(activity).receiveResult(onboarding.intent, Activity.RESULT_OK, null)
        idle()
        val noCallbacks = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebBridgeCallbacks::class.java)) { _, _, _ -> null }
        val session = runBlocking {
            activity.webViewProvider.createWebView(
                TabLink(Tab.HOME), "https://www.shop-ch.example/webview/home", "",
                actionCreator = noCallbacks as WebBridgeCallbacks,
                onFileChooser = UrlHandler { _, _ -> },
                viewStateCallbacks = Unit,
                onJsClick = {},
            ).first() as WebViewController
        }
        idle()
        return session
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The page's link to [url] is tapped: the web view asks its client before loading it. */
    private fun WebViewController.tap(url: String): Boolean {
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val consumed = shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request)
        idle()
        return consumed
    }

    @Test
    fun aMailLinkWithNoMailAppShowsItsDialog() {
        val page = homeTab()
        shadowOf(app).checkActivities(true)
        assertTrue(page.tap("mailto:help@shop-ch.example"))
        val dialog = ShadowDialog.getLatestDialog()!!
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.no_mail_body), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun aPhoneLinkOpensThePhoneApp() {
        val page = homeTab()
        assertTrue(page.tap("tel:+41441234567"))
        val call = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, call.action)
        assertEquals(Uri.parse("tel:+41441234567"), call.data)
    }

    @Test
    fun aLinkOffTheShopsHostOpensInTheBrowser() {
        val page = homeTab()
        assertTrue(page.tap("https://www.elsewhere.example/article"))
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(Uri.parse("https://www.elsewhere.example/article"), browser.data)
        // The page itself stays where it was.
        assertEquals("https://www.shop-ch.example/webview/home", page.webView.url)
    }

    @Test
    fun aLinkOnTheShopsHostLoadsInTheWebViewWithTheAppConfig() {
        val page = homeTab()
        assertTrue(page.tap("https://www.shop-ch.example/product/1"))
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.action == Intent.ACTION_VIEW })
        assertEquals("https://www.shop-ch.example/product/1", shadowOf(page.webView).lastLoadedUrl)
        assertTrue(shadowOf(page.webView).lastAdditionalHttpHeaders.containsKey("x-dg-app-config"))
    }
}
