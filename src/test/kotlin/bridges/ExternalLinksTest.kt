/*
 * Starts the app to the shop, opens a new home-tab web view session and follows links of several
 * kinds through its web view. For each link it checks whether it leaves the app as a started
 * activity, shows a dialog, or loads in place. Robolectric records started activities on the
 * application's shadow, and the tests read them one at a time with nextStartedActivity.
 */
package bridges

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.webview.WebViewController
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.main.presentation.MainActivity
import com.galaxusapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import testing.follow
import testing.closeApp
import testing.newHomeSession
import testing.restartComposeDispatcher
import testing.startShop
import org.junit.Before
import org.junit.runner.RunWith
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
    /**
     * Assigned only in homeTab, which every test calls first; the teardown closes it.
     */
    private lateinit var started: ActivityController<MainActivity>

    @After
    fun close() = started.closeApp()

    private fun homeTab(): WebViewController {
        started = startShop()
        return started.get().newHomeSession()
    }

    @Test
    fun aMailLinkWithNoMailAppShowsItsDialog() {
        val page = homeTab()
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves, so the mail intent fails and the app falls back to its dialog.
        shadowOf(app).checkActivities(true)
        assertTrue(page.webView.follow("mailto:help@shop-ch.example"))
        // The newest dialog shown; !! fails the test if no dialog was shown.
        val dialog = ShadowDialog.getLatestDialog()!!
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.no_mail_body), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun aPhoneLinkOpensThePhoneApp() {
        val page = homeTab()
        assertTrue(page.webView.follow("tel:+41441234567"))
        // Without checkActivities the phone intent is recorded even though no phone app exists, so
        // it can be read back here.
        val call = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, call.action)
        assertEquals(Uri.parse("tel:+41441234567"), call.data)
    }

    @Test
    fun aLinkOffTheShopsHostOpensInTheBrowser() {
        val page = homeTab()
        assertTrue(page.webView.follow("https://www.elsewhere.example/article"))
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(Uri.parse("https://www.elsewhere.example/article"), browser.data)
        // The page itself stays where it was.
        assertEquals("https://www.shop-ch.example/webview/home", page.webView.url)
    }

    @Test
    fun aLinkOnTheShopsHostLoadsInTheWebViewWithTheAppConfig() {
        val page = homeTab()
        assertTrue(page.webView.follow("https://www.shop-ch.example/product/1"))
        // generateSequence pulls recorded intents until nextStartedActivity returns null, so every
        // intent is checked and none may be a view intent.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.action == Intent.ACTION_VIEW })
        assertEquals("https://www.shop-ch.example/product/1", shadowOf(page.webView).lastLoadedUrl)
        // Only the header's presence is checked, not its value.
        assertTrue(shadowOf(page.webView).lastAdditionalHttpHeaders.containsKey("x-dg-app-config"))
    }
}
