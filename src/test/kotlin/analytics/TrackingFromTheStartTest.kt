/*
 * Drives the whole app from launch against a local collector server and checks which screen views
 * reach it as consent changes, then checks that a failed outbound link is logged. The collector's
 * URL goes into the "collector.url" system property while the test object is built, before any
 * activity starts, and is cleared after each test. Each step waits on the tracker flow, the
 * collector's received list or the log, because tracking runs asynchronously to the UI.
 */
package analytics

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.analytics.snowplow.CookieConsent
import app.di.AnalyticsEntryPoint
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.main.presentation.MainActivity
import collector.CollectorStandInServer
import com.galaxusapp.R
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import testing.finishOnboarding
import testing.restartComposeDispatcher
import testing.closeApp
import testing.storeConsentOfAnEarlierRun
import testing.storeShopChoices
import testing.waitFor
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TrackingFromTheStartTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()

    /**
     * Set in the initializer so the property is already in place when the test builds the
     * activity; each test instance starts its own server.
     */
    private val collector = CollectorStandInServer.start().also { System.setProperty("collector.url", it.url) }
    private val app = ApplicationProvider.getApplicationContext<DGApplication>()

    /**
     * Null until the activity is built, so the teardown skips closing it when a test fails before
     * that point.
     */
    private var started: ActivityController<MainActivity>? = null

    @After
    fun stop() {
        // Closes the app before the collector stops and the property is cleared, which is the
        // reverse of the set-up order.
        started?.closeApp()
        collector.stop()
        System.clearProperty("collector.url")
    }

    /**
     * True when the received event's "app" context has a null firebaseInstallationId; the
     * anonymous event below is checked this way.
     */
    private fun CollectorStandInServer.Received.withoutInstallationId(): Boolean =
        context("app").isNull("firebaseInstallationId")

    @Test
    fun aScreenOpenedIsSentWithThePortalsTrackerAnonymousOnceConsentIsWithdrawnAndErrorsAreLogged() {
        // a returning user of the Swiss portal who accepted the shop's analytics cookies
        storeShopChoices()
        // Consent is stored before the activity starts, as a returning user's would be; only its
        // last pair changes later in the test.
        storeConsentOfAnEarlierRun { update(CookieConsent(true, 1, true, 1, true, 1)) }
        val analytics = EntryPointAccessors.fromApplication(app, AnalyticsEntryPoint::class.java)
        // setup() takes the activity through create, start and resume; keeping the controller in
        // started lets the teardown close it.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().also { started = it }
        val activity = controller.get()
        activity.finishOnboarding()
        // the stored consent is read after the tracker's first set-up, which is anonymous until then
        waitFor { analytics.eventTracker().trackerFlow.value?.userAnonymisation == false }

        // the user opens a screen: its screen view reaches the collector from the Swiss portal's tracker
        val navController = activity.getNavHostFragment()!!.navController
        // madeSince below ignores events older than this timestamp, such as the first screen's
        // view.
        val since = System.currentTimeMillis()
        navController.navigate(R.id.action_shopFragment_to_galdeLixFragment)
        waitFor { collector.received.any { it.screenView() == "GaldeLixFragment" && it.madeSince(since) } }
        // The wait only proves that a matching event exists; this line picks the first match so
        // its payload can be inspected.
        val opened = collector.received.first { it.screenView() == "GaldeLixFragment" && it.madeSince(since) }
        // tna and aid are the tracker namespace and app id fields of the sent event.
        assertEquals("shop_ch_production_app", opened.event.getString("tna"))
        assertEquals("APP_ID_CH", opened.event.getString("aid"))
        assertFalse(opened.anonymous)

        // the analytics consent is withdrawn on the shop's pages: from then on the tracker sends anonymously,
        // without the installation id
        runBlocking { analytics.consentRepository().update(CookieConsent(true, 1, true, 1, false, 2)) }
        waitFor { analytics.eventTracker().trackerFlow.value?.userAnonymisation == true }
        // Counts the events already received, so that drop(sent) below only looks at events sent
        // after the withdrawal.
        val sent = collector.received.size
        // Going back up to ShopFragment produces the next screen view, which now comes from the
        // anonymous tracker.
        navController.navigateUp()
        waitFor { collector.received.drop(sent).any { it.screenView() == "ShopFragment" && it.madeSince(since) } }
        val back = collector.received.drop(sent).first { it.screenView() == "ShopFragment" && it.madeSince(since) }
        assertTrue(back.anonymous)
        assertTrue(back.withoutInstallationId())

        // a link that leaves the app finds no browser on the device: the error reaches the logger
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.org/help")))
        // ShadowLog keeps every log call made during the test, so the wait can poll the "ShopLog"
        // tag until the error line appears.
        waitFor { ShadowLog.getLogsForTag("ShopLog").any { "errorType=DefaultBrowserException" in it.msg } }
        assertTrue(ShadowLog.getLogsForTag("ShopLog").any { "errorType=DefaultBrowserException" in it.msg })
    }
}
