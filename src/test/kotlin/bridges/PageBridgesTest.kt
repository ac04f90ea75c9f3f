/*
 * Calls each JavaScript bridge the app registers on the home tab's web view, the way the shop's
 * page would. It checks the effect on the tab bar, the stored consent, started activities, review
 * preferences, the analytics tracker and the page itself. Bridges are found by their registered
 * names through Robolectric's web view shadow and called via fromPage. The last two tests first
 * load a page on another host or over plain HTTP, and expect the same calls to change nothing.
 */
package bridges

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.analytics.snowplow.CookieConsent
import app.di.AnalyticsEntryPoint
import app.review.lastReviewRequestDate
import app.webbridge.AnalyticsBridge
import app.webbridge.AuthBridge
import app.webbridge.BadgeInfoBridge
import app.webbridge.CookieConsentWebBridge
import app.webbridge.HappyInteractionBridge
import app.webbridge.SharePageBridge
import app.webbridge.VisualSearchBridge
import app.webbridge.VisualSearchListener
import app.webview.WebViewController
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.main.presentation.MainActivity
import ch.jalnomex.app.shared.appcontract.VisualSearchConfiguration
import ch.jalnomex.app.shop.presentation.DGTabBar
import com.galaxusapp.R
import com.snowplowanalytics.snowplow.Snowplow
import dagger.hilt.android.EntryPointAccessors
import java.time.LocalDate
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import testing.fromPage
import testing.makeReviewDue
import testing.closeApp
import testing.idle
import testing.newHomeSession
import testing.restartComposeDispatcher
import testing.startShop
import testing.waitFor
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import testing.shopPreferences

/** The shop's page calls the app's bridges on the home tab's web view, as the app creates it. */
@RunWith(RobolectricTestRunner::class)
class PageBridgesTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()


    private val app = ApplicationProvider.getApplicationContext<DGApplication>()
    /**
     * Shop preferences from the test helpers; the review test reads its last request date from
     * here.
     */
    private val preferences = shopPreferences()
    private lateinit var started: ActivityController<MainActivity>
    /**
     * Read through started each time, so it only works after homeTab has set started.
     */
    private val activity: MainActivity get() = started.get()

    @After
    fun close() = started.closeApp()

    /** The app from its start to the shop (Switzerland), and the home tab's web view session. */
    private fun homeTab(): WebViewController {
        started = startShop()
        return activity.newHomeSession()
    }

    /**
     * Reified T makes the cast checked, so a bridge of another type fails here with a
     * ClassCastException.
     */
    private inline fun <reified T> WebViewController.bridge(name: String): T =
        shadowOf(webView).getJavascriptInterface(name) as T

    /**
     * Goes from the tab bar to its cart item, then to that item's badge view; each !! fails the
     * test at once if a view is missing.
     */
    private fun cartBadge(): TextView = activity.findViewById<DGTabBar>(R.id.dgTabBar)!!
        .findViewById<ViewGroup>(R.id.cart)!!.findViewById(R.id.menuItemBadge)!!

    private fun WebViewController.showPage(url: String) {
        // idle() lets the load settle, so the bridges see the new page before the next call.
        webView.loadUrl(url)
        idle()
    }

    /**
     * Three consent groups, each with its own flag and version, reused by three tests.
     */
    private val consents = """{"performance":{"consentGiven":true,"version":1},
        "marketing":{"consentGiven":false,"version":3},"functional":{"consentGiven":true,"version":2}}"""

    @Test
    fun theCartCountFromThePageShowsOnTheTabBar() {
        val page = homeTab()
        fromPage {
            page.bridge<BadgeInfoBridge>("android_badges").updateBadgeInfo(
                """{"isInitialLoad":false,"listsItemCount":1,"shoppingCartItemCount":4,"showProfileBadge":false}"""
            )
        }
        // The badge text is updated asynchronously after the bridge call, so the check waits for
        // it.
        waitFor(2_000) { cartBadge().text.toString() == "4" }
        assertEquals("4", cartBadge().text.toString())
    }

    @Test
    fun theCookieConsentFromThePageIsStoredForThePortal() {
        val page = homeTab()
        fromPage { page.bridge<CookieConsentWebBridge>("android_cookieConsent").updateCookieConsent(consents) }
        waitFor(2_000) { page.consentRepository.consent.value != null }
        // Going by this assertion, the pairs land in the order functional (true, 2), marketing
        // (false, 3), performance (true, 1).
        assertEquals(CookieConsent(true, 2, false, 3, true, 1), page.consentRepository.consent.value)
    }

    @Test
    fun sharingThePageOpensTheShareChooserWithItsUrl() {
        val page = homeTab()
        fromPage {
            page.bridge<SharePageBridge>("android_share")
                .sharePage("""{"url":"https://www.shop-ch.example/product/1","title":"A product"}""")
        }
        // nextStartedActivity on the activity's shadow gives the chooser intent, which wraps the
        // send intent as EXTRA_INTENT; the title is not checked.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("https://www.shop-ch.example/product/1", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aHappyInteractionAsksForAReview() {
        val page = homeTab()
        // Makes the review due first, so the happy interaction can trigger the review request.
        makeReviewDue()
        fromPage { page.bridge<HappyInteractionBridge>("android_review").sendHappyInteraction("\"order_completed\"") }
        // The request is marked by storing today's date.
        waitFor(2_000) { preferences.lastReviewRequestDate != null }
        assertEquals(LocalDate.now(), preferences.lastReviewRequestDate)
    }

    @Test
    fun theWebSessionIdGoesToTheTracker() {
        Snowplow.collectorEndpoint = "http://127.0.0.1:9" // nothing listens, so events stay queued
        val page = homeTab()
        val tracker = EntryPointAccessors.fromApplication(app, AnalyticsEntryPoint::class.java).eventTracker()
        // The tracker is set up asynchronously after start, so its flow is null at first.
        waitFor(2_000) { tracker.trackerFlow.value != null }
        val analytics = page.bridge<AnalyticsBridge>("android_analytics")
        fromPage { analytics.trackUpdatedWebSessionId("\"web-session-7\"") }
        // Each queued event's "ue_pr" is a JSON string whose "data" object holds the event's
        // schema and its own data.
        val events = tracker.trackerFlow.value!!.emitter.queue.map { JSONObject(it.getString("ue_pr")).getJSONObject("data") }
        // single() also requires exactly one web session update among the queued events.
        val update = events.single { it.getString("schema") == "iglu:ch.jalnomex/web_session_update/jsonschema/1-0-0" }
        assertEquals("web-session-7", update.getJSONObject("data").getString("webSessionId"))
        // With no A/B variants selected, the page gets an empty JSON array.
        assertEquals("[]", fromPage { analytics.getSelectedABTestVariants() })
    }

    @Test
    fun openVisualSearchReachesTheVisualSearchCallback() {
        val page = homeTab()
        var opened: VisualSearchConfiguration? = null
        // The delegate must be set before the bridge call; the listener only records the
        // configuration it receives.
        page.visualSearchDelegate = VisualSearchListener { opened = it }
        // A quoted JSON string naming the enum constant.
        fromPage { page.bridge<VisualSearchBridge>("android_visualSearch").openVisualSearch("\"BarcodeScanner\"") }
        assertEquals(VisualSearchConfiguration.BarcodeScanner, opened)
    }

    @Test
    fun aTokenRefreshSendsTheSessionStateToThePage() {
        val page = homeTab()
        // No one has signed in: the refreshed session is the logged-out one, and the page drops its token.
        fromPage { page.bridge<AuthBridge>("android_authentication").refreshAccessToken() }
        waitFor(2_000) { shadowOf(page.webView).lastEvaluatedJavascript != null }
        assertEquals("localStorage.removeItem('.idt')", shadowOf(page.webView).lastEvaluatedJavascript)
    }

    @Test
    fun aPageOnAForeignHostIsRefused() {
        val page = homeTab()
        // The web view now shows a page on another host; the bridge calls below must be refused.
        page.showPage("https://www.elsewhere.example/")
        fromPage {
            page.bridge<BadgeInfoBridge>("android_badges").updateBadgeInfo(
                """{"isInitialLoad":false,"listsItemCount":0,"shoppingCartItemCount":5,"showProfileBadge":false}"""
            )
            page.bridge<CookieConsentWebBridge>("android_cookieConsent").updateCookieConsent(consents)
        }
        waitFor(2_000) { cartBadge().text.toString() == "5" }
        // The badge must not read 5 after the wait.
        assertTrue(cartBadge().text.toString() != "5")
        // The consent repository still holds nothing.
        assertNull(page.consentRepository.consent.value)
    }

    @Test
    fun aPageOverPlainHttpOnTheShopsHostIsRefused() {
        val page = homeTab()
        // Same host but plain HTTP, which is refused the same way as a foreign host.
        page.showPage("http://www.shop-ch.example/webview/home")
        fromPage { page.bridge<CookieConsentWebBridge>("android_cookieConsent").updateCookieConsent(consents) }
        waitFor(2_000) { page.consentRepository.consent.value != null }
        assertNull(page.consentRepository.consent.value)
        // A shop page gets "[]" from this call, but a refused page gets null.
        assertNull(fromPage { page.bridge<AnalyticsBridge>("android_analytics").getSelectedABTestVariants() })
    }
}
