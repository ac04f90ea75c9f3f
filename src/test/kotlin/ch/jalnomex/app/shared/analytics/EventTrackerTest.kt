/*
 * Builds the analytics event tracker by hand from app-graph pieces and a private preferences file,
 * lets it follow the portal repository, and checks what one tracked event looks like in the
 * emitter's queue. startTracking is called before savePortal so the tracker observes the portal
 * change. The test then waits for trackerFlow to publish a non-null controller and for its global
 * contexts to be filled, since both arrive asynchronously. The scope is cancelled before the
 * assertions so that no later update changes the controller being inspected.
 */
package ch.jalnomex.app.shared.analytics

import analytics.ErrorLogger
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.analytics.snowplow.CookieConsent
import app.di.AnalyticsEntryPoint
import app.di.AnalyticsModule
import app.di.RemoteConfigEntryPoint
import app.di.ShopApiModule
import app.displaymode.DisplayModeStore
import app.handler.LogcatLogHandler
import app.holder.MultiTypeHolder
import app.imagesearch.LogDispatcher
import app.notifications.channel.NotificationChannelManager
import app.portal.config.PortalController
import app.portal.config.Region
import app.resume.SuspendAction
import ch.jalnomex.app.auth.domain.authDomainRepository
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.main.presentation.LanguageSettingsEntryPoint
import ch.jalnomex.app.shared.portal.PortalRepository
import com.google.firebase.messaging.FirebaseMessaging
import com.snowplowanalytics.snowplow.Snowplow
import dagger.hilt.android.EntryPointAccessors
import device.DeviceInfo
import featureflags.FeatureFlagStore
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventTrackerTest {

    @Test
    fun theCurrentPortalGetsATrackerWhoseEventsReachTheEmitterAnonymisedWithoutAnalyticsConsent() = runBlocking {
        Snowplow.collectorEndpoint = "http://127.0.0.1:9" // nothing listens, so events stay queued
        val app = ApplicationProvider.getApplicationContext<DGApplication>()
        // A preferences file of its own keeps this test's portal, display mode and flag state
        // apart from the app's preferences; every dependency that takes prefs shares it.
        val prefs = app.getSharedPreferences("tracker_test", Context.MODE_PRIVATE)
        val portals = PortalRepository(prefs, PortalController())
        val consents = EntryPointAccessors.fromApplication(app, AnalyticsEntryPoint::class.java).consentRepository()
        // Consent is written before the tracker is created, so the controller is configured from
        // it; the anonymisation assertion below states which categories this combination grants.
        consents.update(CookieConsent(true, 1, true, 3, false, 0))
        val tracker = AnalyticsModule.eventTracker(
            portals,
            EntryPointAccessors.fromApplication(app, LanguageSettingsEntryPoint::class.java).languageSettings(),
            app,
            consents,
            authDomainRepository(),
            DisplayModeStore(prefs),
            prefs,
            SuspendAction(FirebaseMessaging.getInstance(), MultiTypeHolder(ShopApiModule.apolloClient(app)), prefs,
                NotificationChannelManager(app.getSystemService(NotificationManager::class.java)!!), FeatureFlagStore(prefs), app),
            EntryPointAccessors.fromApplication(app, RemoteConfigEntryPoint::class.java).reviewPrompter(),
            ErrorLogger(LogDispatcher(LogcatLogHandler()), DeviceInfo(app)),
        )
        val scope = MainScope()
        tracker.startTracking(scope)
        portals.savePortal(Region.GALAXUS_DE)
        // filterNotNull().first() suspends until a controller is published; withTimeout turns a
        // tracker that never reacts to the saved portal into a failure after five seconds instead
        // of a hang.
        val controller = withTimeout(5_000) { tracker.trackerFlow.filterNotNull().first() }
        // the app context is added right after the tracker is published
        withTimeout(5_000) { while (controller.globalContexts.contexts.isEmpty()) delay(10) }
        scope.cancel()

        // The expected namespace ties the controller to the portal saved above.
        assertEquals("shop_de_production_app", controller.namespace)
        // Marketing and functional consent without performance (analytics) consent.
        assertTrue(controller.userAnonymisation)
        tracker.trackPermissionDialog(PermissionImpression(source = AnalyticsSource.BARCODE_SCANNER))
        // single() fails both when nothing was queued and when more than one event was, so any
        // extra event emitted during setup breaks the test.
        val payload = controller.emitter.queue.single()
        assertEquals("APP_ID_DE", payload.getString("aid"))
        // The self-describing event is a JSON string in ue_pr whose data object holds the schema
        // and, under a second data key, the event's own fields, so two levels are unwrapped.
        val event = JSONObject(payload.getString("ue_pr")).getJSONObject("data")
        assertEquals("iglu:ch.jalnomex/permission_dialog_action/jsonschema/1-0-0", event.getString("schema"))
        assertEquals("barcode_scanner", event.getJSONObject("data").getString("permissionSource"))
        // The app context goes with the event, without the installation id.
        val contexts = JSONObject(payload.getString("co")).getJSONArray("data")
        // Contexts are matched by schema, not position, so the order in which global contexts are
        // attached does not matter; single still fails if the app context appears twice.
        val appContext = (0 until contexts.length()).map { contexts.getJSONObject(it) }
            .single { it.getString("schema") == "iglu:ch.jalnomex/app/jsonschema/1-0-0" }
        // isNull is true both when the key is absent and when it holds JSON null, so either form
        // passes.
        assertTrue(appContext.getJSONObject("data").isNull("firebaseInstallationId"))
    }
}
