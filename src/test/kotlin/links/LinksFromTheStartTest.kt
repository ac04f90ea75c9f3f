/*
 * Drives MainActivity with VIEW intents and one push tap, and checks where each link ends up: in a
 * shop tab's web view, in the browser, in a dialog, or nowhere. A local web server answers
 * tracking-link redirects and page lookups; its URL is passed through a system property. Before
 * each test, the remote config gets the excluded paths and the paths for each tab. The deeplink
 * router's flow is collected into `deeplinks`, so every emitted Deeplink can be asserted. After
 * each test, the collecting scope is cancelled and the server stopped. Helpers read the queued
 * analytics events, the activities started outside the app, and the tab the shop screen shows.
 */
package links

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.di.LinksEntryPoint
import app.notifications.NotificationTopic
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.main.presentation.MainActivity
import ch.jalnomex.app.shared.Deeplink
import ch.jalnomex.app.shared.tabs.Tab
import ch.jalnomex.app.shop.presentation.ShopFragment
import ch.jalnomex.app.shop.presentation.webview.WebViewDataEvent
import com.galaxusapp.R
import com.snowplowanalytics.snowplow.Snowplow
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import testing.idle
import testing.tabPage
import testing.waitFor
import testing.restartComposeDispatcher
import testing.storeShopChoices
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import shopweb.ShopWebStandInServer

/** Links and push taps that start MainActivity (or reach it again), with a stored portal and the onboarding done. */
@RunWith(RobolectricTestRunner::class)
class LinksFromTheStartTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()


    private val app = ApplicationProvider.getApplicationContext<DGApplication>()
    private val links = EntryPointAccessors.fromApplication(app, LinksEntryPoint::class.java)
    private val shopWeb = ShopWebStandInServer.start().also { System.setProperty("shop.web.url", it.url) }
    // Takes each link as it is sent, as the app's own collectors do, so that a sender never waits for the test.
    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    /**
     * Every Deeplink the router emits during one test, in order; most tests expect exactly one and
     * check that with `single()`.
     */
    private val deeplinks = mutableListOf<Deeplink>()

    @Before
    fun storePortalAndRemoteConfig() {
        Snowplow.collectorEndpoint = "http://127.0.0.1:9" // nothing listens, so events stay queued
        storeShopChoices()
        // These paths choose what happens to a link. The tests below expect /jobs to go to the
        // browser, producttype to the category tab, cart to the cart tab and wishlist to the list
        // tab.
        links.remoteConfig().setServerValues(mapOf(
            "app_link_excluded_paths" to "/jobs",
            "app_link_departments_tab_paths" to "producttype",
            "app_link_cart_tab_paths" to "cart",
            "app_link_list_tab_paths" to "wishlist",
        ))
        // Fetches and activates the values just set, before any test builds an activity.
        links.remoteConfig().fetchAndActivate()
        // UNDISPATCHED makes `toList` subscribe immediately, before the test body builds an
        // activity, so the first emission is already collected.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { links.deeplinkRouter().deeplinkFlow.toList(deeplinks) }
    }

    @After
    fun stop() {
        // Cancelling ends the `toList` collection, which never completes on its own.
        scope.cancel()
        System.clearProperty("shop.web.url")
        shopWeb.stop()
    }

    @Test
    fun aLinkOfTheStoredPortalOpensInItsTab() {
        // The manifest gives MainActivity the portals' links and the tracking links.
        for (link in listOf("https://www.shop-ch.example/de/cart", "https://lnk.shop-ch.example/abc")) {
            assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(view(link), 0)!!.activityInfo.name)
        }

        val activity = start(view("https://www.shop-ch.example/de/cart"))

        waitFor { deeplinks.isNotEmpty() }
        // The router appends dgAppLink=1, picks the cart tab from the cart path and leaves the
        // third field null.
        assertEquals(Deeplink(Tab.CART, "https://www.shop-ch.example/de/cart?dgAppLink=1", null), deeplinks.single())
        assertEquals(Tab.CART, shownTab(activity))
        // The tab's web view is asked for the link.
        waitFor { shadowOf(activity.tabPage(Tab.CART).webView).lastLoadedUrl == "https://www.shop-ch.example/de/cart?dgAppLink=1" }
        assertEquals("https://www.shop-ch.example/de/cart?dgAppLink=1", shadowOf(activity.tabPage(Tab.CART).webView).lastLoadedUrl)
    }

    @Test
    fun aTrackingLinkOpensThePageItRedirectsToAndOneWithoutARedirectOpensInTheBrowser() {
        // For /abc on the tracking host, the server answers with a redirect to a wishlist page.
        // The resolved link therefore lands in the list tab, with dgAppLink=1 appended.
        shopWeb.addRedirect("lnk.shop-ch.example", "/abc", "https://www.shop-ch.example/de/wishlist/7")
        val controller = Robolectric.buildActivity(MainActivity::class.java, view("https://lnk.shop-ch.example/abc")).setup()

        waitFor { deeplinks.isNotEmpty() }
        assertEquals(Deeplink(Tab.LIST, "https://www.shop-ch.example/de/wishlist/7?dgAppLink=1", null), deeplinks.single())
        // First waits for any load, then asserts the exact URL, so a wrong address shows up in the
        // failure message.
        waitFor { shadowOf(controller.get().tabPage(Tab.LIST).webView).lastLoadedUrl != null }
        assertEquals("https://www.shop-ch.example/de/wishlist/7?dgAppLink=1", shadowOf(controller.get().tabPage(Tab.LIST).webView).lastLoadedUrl)

        // The server has no redirect for this one: the link itself is no portal's, so the browser gets it.
        controller.newIntent(view("https://lnk.shop-ch.example/unknown"))
        // `browsed` drains the started activities on every call, so the result is captured inside
        // the wait rather than read again afterwards.
        var opened = emptyList<String>()
        waitFor { browsed(controller.get()).also { opened = it }.isNotEmpty() }
        assertEquals(listOf("https://lnk.shop-ch.example/unknown"), opened)
    }

    @Test
    fun aTrackingLinkThatCannotBeResolvedIsDroppedWithTheErrorLogged() {
        // With the server stopped, resolving the tracking link fails with a connection error,
        // which the test expects to be logged under the ShopLog tag.
        shopWeb.stop()
        val activity = start(view("https://lnk.shop-ch.example/abc"))

        val logged = { ShadowLog.getLogsForTag("ShopLog").any { "java.net.ConnectException" in it.msg } }
        waitFor(done = logged)
        assertTrue(logged())
        // Idling after the log means any late routing would already have happened before the test
        // asserts that nothing was emitted or opened.
        idle()
        assertEquals(emptyList<Deeplink>(), deeplinks)
        assertEquals(emptyList<String>(), browsed(activity))
    }

    @Test
    fun aSecondActivityOpensALinkInItsTab() {
        // The app is left and started again (or restarted for another portal): a second MainActivity collects the tab changes.
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop().destroy()

        // The first activity went through its whole lifecycle and was destroyed, so only this
        // second one can show the cart tab.
        val activity = start(view("https://www.shop-ch.example/de/cart"))
        waitFor { deeplinks.isNotEmpty() && shownTab(activity) == Tab.CART }
    }

    @Test
    fun anAssistantLinkOpensTheAssistantOverItsTab() {
        // The assistant parameter is taken out of the link given to the tab. It is passed on
        // instead as a WebViewDataEvent, and navigation goes to the assistant screen over the tab.
        val activity = start(view("https://www.shop-ch.example/de/producttype/5?assistant=orders"))

        waitFor { deeplinks.isNotEmpty() }
        assertEquals(Deeplink(Tab.CATEGORY, "https://www.shop-ch.example/de/producttype/5?dgAppLink=1", null), deeplinks.single())
        assertEquals(WebViewDataEvent("orders"), links.webViewStateManager().stateFlow.value)
        waitFor { activity.getNavHostFragment()!!.navController.currentDestination?.id == R.id.zendaViaFragment }
    }

    @Test
    fun anotherPortalsPageOpensInTheStoredPortalOrAsksToOpenItInTheBrowser() {
        // The page is on the stored portal too: it opens there, in its tab.
        shopWeb.addPage("www.shop-ch.example", "/de/wishlist/7")
        // The link is on another portal's host. Because the stored portal has a page at the same
        // path, the link is rewritten to the stored portal's host.
        val controller = Robolectric.buildActivity(MainActivity::class.java, view("https://www.shop-de.example/de/wishlist/7")).setup()
        val activity = controller.get()
        waitFor { deeplinks.isNotEmpty() }
        assertEquals(Deeplink(Tab.LIST, "https://www.shop-ch.example/de/wishlist/7?dgAppLink=1", null), deeplinks.single())
        assertEquals(Tab.LIST, shownTab(activity))

        // This one is not: the shop asks whether to open it in the browser, and tracks that it asked.
        val tracker = activity.snowplowTrackerManager
        // Waits for the tracker first, so that the alert's impression event can be read from its
        // queue below.
        waitFor { tracker.trackerFlow.value != null }
        // The server was given no such page on the stored portal, so this link cannot be moved
        // over and the dialog is expected.
        val missing = "https://www.shop-de.example/de/s1/product/1"
        controller.newIntent(view(missing))
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.deep_linking_alert_text), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        // `single()` also checks that the alert impression was queued exactly once.
        val impression = events(activity).single { it.getString("schema") == "iglu:ch.jalnomex/alert_action/jsonschema/1-0-0" }
        assertEquals("deeplink_open", impression.getJSONObject("data").getString("alertTrigger"))

        // Confirming opens the original link outside the app and clears the router's portal
        // mismatch. Idling lets the click's work run before the asserts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(missing, shadowOf(activity).nextStartedActivity.data.toString())
        assertEquals(null, links.deeplinkRouter().portalMismatch.value)
    }

    @Test
    fun anExcludedLinkOpensInTheBrowser() {
        // /jobs matches the excluded paths, so the link goes to the browser even though its host
        // belongs to the stored portal.
        val activity = start(view("https://www.shop-ch.example/jobs/42"))

        // `nextStartedActivity` is consumed when read, which is why the intent is kept in
        // `started` inside the wait.
        var started: Intent? = null
        waitFor { shadowOf(activity).nextStartedActivity.also { started = it } != null }
        assertEquals("https://www.shop-ch.example/jobs/42", started!!.data.toString())
    }

    @Test
    fun aLinkWithoutAHostOpensInTheBrowserAndOneThatIsNoAddressIsDropped() {
        // A mailto link has no host, so no portal can take it and it is handed outside the app.
        val controller = Robolectric.buildActivity(MainActivity::class.java, view("mailto:info@shop-ch.example")).setup()
        var opened = emptyList<String>()
        waitFor { browsed(controller.get()).also { opened = it }.isNotEmpty() }
        assertEquals(listOf("mailto:info@shop-ch.example"), opened)

        // The space makes the text no valid address, and the test expects it to be neither routed
        // nor browsed.
        controller.newIntent(view("https://www.shop-ch.example/de/cart here"))
        idle()
        assertEquals(emptyList<Deeplink>(), deeplinks)
        assertEquals(emptyList<String>(), browsed(controller.get()))
    }

    @Test
    fun aTabWhosePathsAreSetToNothingTakesNoLink() {
        // The profile tab's paths are set to an empty string. The cart link must still reach the
        // cart tab, so an empty value matches no link rather than every link.
        links.remoteConfig().setServerValues(mapOf("app_link_cart_tab_paths" to "cart", "app_link_profile_tab_paths" to ""))
        links.remoteConfig().fetchAndActivate()
        start(view("https://www.shop-ch.example/de/cart"))

        waitFor { deeplinks.isNotEmpty() }
        assertEquals(Tab.CART, deeplinks.single().tab)
    }

    @Test
    fun aPushTapIsTrackedAndOpensItsTargetPath() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val tracker = controller.get().snowplowTrackerManager
        waitFor { tracker.trackerFlow.value != null }

        // The push tap arrives as a new intent to the running activity, with the notification's
        // fields as extras. Its absolute target path is expected to resolve against the stored
        // portal's host.
        controller.newIntent(Intent(app, MainActivity::class.java)
            .putExtra("title", "Price drop")
            .putExtra("body", "Your item is cheaper")
            .putExtra("notificationTopic", NotificationTopic.ProductUpdates.id)
            .putExtra("absoluteTargetPath", "/de/wishlist"))

        // The queue is read without waiting, so the tap must already be tracked by the time
        // `newIntent` returns.
        val open = events(controller.get()).single { it.getString("schema") == "iglu:ch.jalnomex/push_notification_action/jsonschema/1-0-0" }
        assertEquals("Price drop", open.getJSONObject("data").getString("notificationTitle"))
        waitFor { deeplinks.isNotEmpty() }
        // /de/wishlist becomes a full link on the stored portal, with dgAppLink=1 appended, in the
        // list tab.
        assertEquals(Deeplink(Tab.LIST, "https://www.shop-ch.example/de/wishlist?dgAppLink=1", null), deeplinks.single())
        assertEquals(Tab.LIST, shownTab(controller.get()))
    }

    /** The self-describing events the app's tracker has queued. */
    private fun events(activity: MainActivity) = activity.snowplowTrackerManager.trackerFlow.value!!.emitter.queue
        .filter { it.has("ue_pr") }.map { JSONObject(it.getString("ue_pr")).getJSONObject("data") }

    /** The addresses the app has opened outside (in the browser) since the last call. */
    private fun browsed(activity: MainActivity) = generateSequence { shadowOf(activity).nextStartedActivity }
        .mapNotNull { it.data?.toString() }.toList()

    /**
     * A VIEW intent for the given link, like the one a browser or another app sends.
     */
    private fun view(link: String) = Intent(Intent.ACTION_VIEW, Uri.parse(link))

    /**
     * `setup()` takes the activity through create, start and resume, with this intent as its
     * launch intent.
     */
    private fun start(intent: Intent) = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /** The tab the shop screen shows. */
    private fun shownTab(activity: MainActivity) = activity.getNavHostFragment()!!.childFragmentManager.fragments
        .filterIsInstance<ShopFragment>().single().viewModel.navigationFlow.value

}
