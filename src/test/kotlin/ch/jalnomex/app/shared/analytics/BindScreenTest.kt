/*
 * Checks that showing ForcedUpdateFragment records exactly one screen view, named ForceUpdate,
 * with the analytics tracker. The Snowplow collector points at an address with no listener, so
 * sent events stay in the emitter's queue. The Swiss portal is stored, the event tracker is
 * started, and the test waits for its tracker. The queued events are then filtered to the mobile
 * screen_view schema and compared by name.
 */
package ch.jalnomex.app.shared.analytics

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.di.AnalyticsEntryPoint
import app.portal.config.Region
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.update.presentation.forced.ForcedUpdateFragment
import com.galaxusapp.R
import com.snowplowanalytics.snowplow.Snowplow
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.restartComposeDispatcher
import org.junit.Before
import testing.shopPreferences

@RunWith(RobolectricTestRunner::class)
class BindScreenTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()

    @Test
    fun theForcedUpdateScreenReportsOneScreenViewWhenShown() {
        Snowplow.collectorEndpoint = "http://127.0.0.1:9" // nothing listens, so events stay queued
        val app = ApplicationProvider.getApplicationContext<DGApplication>()
        shopPreferences().edit()
            .putString("selected_portal", Region.GALAXUS_CH.key).commit()
        val eventTracker = EntryPointAccessors.fromApplication(app, AnalyticsEntryPoint::class.java).eventTracker()
        val scope = MainScope()
        eventTracker.startTracking(scope)
        // Waits up to 5 seconds for the first non-null tracker and fails with a timeout otherwise;
        // the tracker is still read after the scope is cancelled.
        val tracker = runBlocking { withTimeout(5_000) { eventTracker.trackerFlow.filterNotNull().first() } }
        scope.cancel()

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment at once; idling the main looper then runs the work it
        // posted, the screen view included.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ForcedUpdateFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        // Each queued payload keeps its event as JSON in ue_pr, whose data holds a schema and,
        // nested again, the event's own data.
        val screenViews = tracker.emitter.queue
            .map { JSONObject(it.getString("ue_pr")).getJSONObject("data") }
            .filter { it.getString("schema") == "iglu:com.snowplowanalytics.mobile/screen_view/jsonschema/1-0-0" }
        // A list with one name shows the screen view was reported once.
        assertEquals(listOf("ForceUpdate"), screenViews.map { it.getJSONObject("data").getString("name") })
    }
}
