package ch.jalnomex.app.main.presentation

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.di.LinksEntryPoint
import app.notifications.NotificationTopic
import app.onboarding3.onboardingSurveyShouldBeShown
import app.portal.config.Region
import app.push2.pushOnboardingShown
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.shared.Deeplink
import ch.jalnomex.app.shared.tabs.Tab
import ch.jalnomex.app.shop.presentation.ShopFragment
import com.galaxusapp.R
import com.snowplowanalytics.snowplow.Snowplow
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.restartComposeDispatcher

/** Links and push taps handed to MainActivity, with a stored portal and the onboarding done. */
@RunWith(RobolectricTestRunner::class)
class MainActivityIntentTest {

    private val app = ApplicationProvider.getApplicationContext<DGApplication>()
    private val preferences: SharedPreferences = app.getSharedPreferences(app.getString(R.string.shared_prefs_key), 0)
    private val links = EntryPointAccessors.fromApplication(app, LinksEntryPoint::class.java)
    private val scope = MainScope()
    private val deeplinks = mutableListOf<Deeplink>()

    @Before
    fun storePortalAndTabPaths() {
        restartComposeDispatcher()
        Snowplow.collectorEndpoint = "http://127.0.0.1:9" // nothing listens, so events stay queued
        preferences.edit().putString("selected_portal", Region.GALAXUS_CH.key).commit()
        preferences.onboardingSurveyShouldBeShown = false
        preferences.pushOnboardingShown = true
        links.remoteConfig().setServerValues(mapOf("app_link_cart_tab_paths" to "cart", "app_link_list_tab_paths" to "wishlist"))
        links.remoteConfig().fetchAndActivate()
        scope.launch(start = CoroutineStart.UNDISPATCHED) { links.deeplinkRouter().deeplinkFlow.toList(deeplinks) }
    }

    @After
    fun stopCollecting() = scope.cancel()

    @Test
    fun aLinkOfTheStoredPortalOpensInItsTab() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop-ch.example/de/cart"))
        val activity = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()

        waitFor { deeplinks.isNotEmpty() }
        assertEquals(Deeplink(Tab.CART, "https://www.shop-ch.example/de/cart?dgAppLink=1", null), deeplinks.single())
        assertEquals(Tab.CART, shownTab(activity))
    }

    @Test
    fun aPushTapIsTrackedAndOpensItsTarget() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val tracker = controller.get().snowplowTrackerManager
        waitFor { tracker.trackerFlow.value != null }

        controller.newIntent(Intent(app, MainActivity::class.java)
            .putExtra("title", "Price drop")
            .putExtra("body", "Your item is cheaper")
            .putExtra("notificationTopic", NotificationTopic.ProductUpdates.id)
            .putExtra("absoluteTargetPath", "/de/wishlist"))

        val events = tracker.trackerFlow.value!!.emitter.queue.filter { it.has("ue_pr") }
            .map { JSONObject(it.getString("ue_pr")).getJSONObject("data") }
        val open = events.single { it.getString("schema") == "iglu:ch.jalnomex/push_notification_action/jsonschema/1-0-0" }
        assertEquals("Price drop", open.getJSONObject("data").getString("notificationTitle"))
        waitFor { deeplinks.isNotEmpty() }
        assertEquals(Deeplink(Tab.LIST, "https://www.shop-ch.example/de/wishlist?dgAppLink=1", null), deeplinks.single())
        assertEquals(Tab.LIST, shownTab(controller.get()))
    }

    /** The tab the shop screen shows. */
    private fun shownTab(activity: MainActivity) = activity.getNavHostFragment()!!.childFragmentManager.fragments
        .filterIsInstance<ShopFragment>().single().viewModel.navigationFlow.value

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
