/*
 * Runs the app with CollectorStandInServer and SignInStandInServer, whose addresses are passed
 * through system properties, and checks what the tracker sends. It checks that no event id repeats
 * and that logging in adds, and logging out removes, the user id and user context. It also checks
 * that consent from the page, or stored from an earlier run, reaches the consent context, and that
 * a review prompt sends its action event. Tests read the tracker's global contexts directly to
 * wait until a change has applied, then force a fresh shop screen view to see what the collector
 * received.
 */
package analytics

import androidx.test.core.app.ApplicationProvider
import app.analytics.snowplow.CookieConsent
import app.di.AnalyticsEntryPoint
import app.webbridge.CookieConsentWebBridge
import app.webbridge.HappyInteractionBridge
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.main.presentation.MainActivity
import ch.jalnomex.app.shared.tabs.Tab
import collector.CollectorStandInServer
import com.galaxusapp.R
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import signin.SignInStandInServer
import testing.closeApp
import testing.fromPage
import testing.makeReviewDue
import testing.logIn
import testing.restartComposeDispatcher
import testing.startShop
import testing.storeConsentOfAnEarlierRun
import testing.tabPage
import testing.waitFor

/** The tracker's contexts and the review prompt's event, as they reach the collector from the app's start. */
@RunWith(RobolectricTestRunner::class)
class TrackerContextsTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()

    /**
     * The addresses are set in field initializers, so they are in place before the app starts.
     */
    private val collector = CollectorStandInServer.start().also { System.setProperty("collector.url", it.url) }
    private val signIn = SignInStandInServer.start().also { System.setProperty("sign.in.url", it.url) }
    private val app = ApplicationProvider.getApplicationContext<DGApplication>()
    /**
     * These are getters, so the entry point and tracker are looked up on every read; the tracker
     * stays null until the app has made one.
     */
    private val analytics get() = EntryPointAccessors.fromApplication(app, AnalyticsEntryPoint::class.java)
    private val tracker get() = analytics.eventTracker().trackerFlow.value

    /** A field of a context that the tracker adds to its events. */
    private fun added(context: String, field: String) = tracker?.globalContexts?.contexts?.get(context)?.staticContexts?.singleOrNull()?.data?.get(field)

    /**
     * Kept so stop closes the app only when a test started it; when it is null, closeApp is
     * skipped.
     */
    private var started: ActivityController<MainActivity>? = null

    @After
    fun stop() {
        started?.closeApp()
        collector.stop()
        signIn.stop()
        System.clearProperty("collector.url")
        System.clearProperty("sign.in.url")
    }

    /** The page's answer on the cookie banner: analytics and functional cookies, no marketing ones. */
    private val consents = """{"performance":{"consentGiven":true,"version":2},
        "marketing":{"consentGiven":false,"version":3},"functional":{"consentGiven":true,"version":1}}"""

    private fun start(): MainActivity {
        val activity = startShop().also { started = it }.get()
        // Every test begins with a tracker in place, so the added checks are meaningful from the
        // start.
        waitFor { tracker != null }
        return activity
    }

    /** The user opens a screen and comes back to the shop: the shop's screen view as the collector got it. */
    private fun MainActivity.screenViewOfTheShop(): CollectorStandInServer.Received {
        // Taken before navigating, so only the screen views of this round count.
        val since = System.currentTimeMillis()
        val ours = { collector.received.filter { it.madeSince(since) } }
        val navController = getNavHostFragment()!!.navController
        // Going to the offline screen and navigating up makes the shop send a new screen view,
        // carrying the contexts in force at that moment.
        navController.navigate(R.id.action_shopFragment_to_offlineFragment)
        waitFor { ours().any { it.screenView() == "OfflineFragment" } }
        navController.navigateUp()
        waitFor { ours().any { it.screenView() == "ShopFragment" } }
        // If the shop sent more than one view since then, first returns the earliest.
        return ours().first { it.screenView() == "ShopFragment" }
    }

    @Test
    fun eachEventOfTheStartAndOfTheScreensOpenedReachesTheCollectorOnce() {
        val since = System.currentTimeMillis()
        start().screenViewOfTheShop()
        // eid is each event's id. Comparing the list with its distinct copy fails on any
        // duplicate, and the order is kept in the failure message.
        val ids = collector.received.filter { it.madeSince(since) }.map { it.event.getString("eid") }
        assertEquals(ids.distinct(), ids)
    }

    @Test
    fun aLoginSendsTheUsersIdAndItsUserContextALogoutTakesThemOff() {
        // A CookieConsent is stored before the app starts, as if an earlier run had saved it.
        storeConsentOfAnEarlierRun { update(CookieConsent(true, 1, true, 1, true, 1)) }
        val activity = start()

        // Waits until the stored consent has reached the tracker before logging in.
        waitFor { added("consent", "performance") == true }
        activity.logIn(signIn)
        // Both the subject's user id and the user context must have changed before the screen view
        // is forced, or the view could carry the old state.
        waitFor { tracker?.subject?.userId != null && added("user", "loginState") == true }
        val loggedIn = activity.screenViewOfTheShop()
        assertEquals(signIn.userId, loggedIn.event.getString("uid"))
        assertEquals(true, loggedIn.context("user").getBoolean("loginState"))
        assertEquals(signIn.userId, loggedIn.context("user").getString("userId"))

        // fetchPortalData runs in an IO coroutine that is not awaited; the wait below polls until
        // the user id and login state are gone.
        CoroutineScope(Dispatchers.IO).launch { activity.viewModel.authentication.fetchPortalData() }
        waitFor { tracker?.subject?.userId == null && added("user", "loginState") == false }
        val loggedOut = activity.screenViewOfTheShop()
        // Once logged out, the event has no uid field at all rather than an empty one.
        assertFalse(loggedOut.event.has("uid"))
        assertEquals("anonymous", loggedOut.context("user").getString("customerType"))
        assertEquals(false, loggedOut.context("user").getBoolean("loginState"))
    }

    @Test
    fun aConsentChangeOnThePageSendsTheConsentContextWithItsThreeAnswers() {
        val activity = start()
        // Without stored consent, the first shop view reports performance as false.
        assertEquals(false, activity.screenViewOfTheShop().context("consent").getBoolean("performance"))

        val page = activity.tabPage(Tab.HOME)
        // fromPage calls the bridge's method as the page's script would, passing the consents
        // JSON.
        fromPage { (shadowOf(page.webView).getJavascriptInterface("android_cookieConsent") as CookieConsentWebBridge).updateCookieConsent(consents) }
        waitFor { added("consent", "performance") == true }
        val sent = activity.screenViewOfTheShop()
        val consent = sent.context("consent")
        // The order performance, marketing, functional matches the consents string, whose answers
        // are true, false, true.
        assertEquals(listOf(true, false, true), listOf("performance", "marketing", "functional").map { consent.getBoolean(it) })
        // With this consent the event is not sent as anonymous.
        assertFalse(sent.anonymous)
    }

    @Test
    fun aReviewPromptSendsItsActionEvent() {
        val activity = start()
        val since = System.currentTimeMillis()
        // Called after start and before the page's call, so the review is due when the trigger
        // arrives.
        makeReviewDue()

        val page = activity.tabPage(Tab.HOME)
        // The argument is a JSON string literal, hence the quotes inside the Kotlin string.
        fromPage { (shadowOf(page.webView).getJavascriptInterface("android_review") as HappyInteractionBridge).sendHappyInteraction("\"order_completed\"") }
        // Unwraps ue_pr's data, whose schema names the event type.
        val action = { r: CollectorStandInServer.Received -> JSONObject(r.event.getString("ue_pr")).getJSONObject("data") }
        val ours = { collector.received.filter { it.madeSince(since) } }
        waitFor { ours().any { action(it).getString("schema") == "iglu:ch.jalnomex/app_review_action/jsonschema/1-0-0" } }
        // single fails if the review event arrived more than once.
        val review = ours().map(action).single { it.getString("schema") == "iglu:ch.jalnomex/app_review_action/jsonschema/1-0-0" }
        assertEquals("order_completed", review.getJSONObject("data").getString("appReviewTrigger"))
    }

    @Test
    fun theConsentGivenBeforeTheAppWasClosedIsSentAfterItStartsAgain() {
        // This time the consents JSON is decoded into the stored form before start, rather than
        // built as a CookieConsent.
        storeConsentOfAnEarlierRun { replaceCookieConsent(Json.decodeFromString(consents)) }

        val activity = start()
        // The stored answers are restored on start; the wait confirms they reached the tracker
        // before the view is forced.
        waitFor { added("consent", "performance") == true }
        val sent = activity.screenViewOfTheShop()
        val consent = sent.context("consent")
        assertEquals(listOf(true, false, true), listOf("performance", "marketing", "functional").map { consent.getBoolean(it) })
        assertFalse(sent.anonymous)
    }
}
