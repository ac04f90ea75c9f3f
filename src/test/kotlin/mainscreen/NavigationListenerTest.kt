/*
 * Checks that NavigationListener, registered for fragment lifecycle callbacks, records a resumed
 * fragment as a Snowplow screen view named after the fragment's class. Snowplow is set up against
 * a closed local port. The event is therefore never sent and stays in the emitter's queue, where
 * the test reads it.
 */
package mainscreen

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.snowplowanalytics.snowplow.Snowplow
import com.snowplowanalytics.snowplow.configuration.ConfigurationBundle
import com.snowplowanalytics.snowplow.configuration.NetworkConfiguration
import com.snowplowanalytics.snowplow.configuration.RemoteConfiguration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * An empty fragment; its simple class name is the screen name the test expects.
 */
class HomeScreenFragment : Fragment()

@RunWith(RobolectricTestRunner::class)
class NavigationListenerTest {

    @Test
    fun resumedFragmentIsTrackedAsScreenView() {
        // Nothing listens here, so the event stays in the emitter's queue.
        Snowplow.collectorEndpoint = "http://127.0.0.1:9"
        Snowplow.setup(
            ApplicationProvider.getApplicationContext<Context>(),
            RemoteConfiguration("http://127.0.0.1:9/config.json"),
            listOf(ConfigurationBundle("test_app", NetworkConfiguration("http://127.0.0.1:9"))),
        ) {}
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Passing true registers the callbacks recursively, so fragments nested in other fragments
        // are reported as well.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(NavigationListener(), true)

        // `commitNow` adds and resumes the fragment synchronously; idling the looper then runs any
        // tracking work it posted.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeScreenFragment()).commitNow()
        ShadowLooper.idleMainLooper()

        val queue = Snowplow.getTracker("test_app")!!.emitter.queue
        // The self-describing payload sits JSON-encoded under ue_pr. Its data object holds the
        // schema and, nested inside, the event's own data.
        val event = JSONObject(queue.single().getString("ue_pr")).getJSONObject("data")
        assertEquals("iglu:com.snowplowanalytics.mobile/screen_view/jsonschema/1-0-0", event.getString("schema"))
        assertEquals("HomeScreenFragment", event.getJSONObject("data").getString("name"))
    }
}
