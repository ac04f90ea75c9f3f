/*
 * Tests the push-topic bridge that a page reaches as android_pushNotifications, on the home tab
 * and in the assistant opened through the navigation bridge. start registers token-1 with
 * ShopApiStandInServer through DGMessagingService before the shop starts. It then clears the
 * server's registrations, so each test sees only the topics its own calls send. A page call is
 * made through fromPage on the bridge, and its answer is read with isTold from the JavaScript the
 * web view last evaluated. The stored preference and sentTopics show the outcome. The Firebase
 * token and shop.api.url are process-wide, so stop resets them.
 */
package webview

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.push2.pushLiveshoppingEnabled
import app.push2.pushNotificationsEnabled
import app.webbridge.NavigationWebBridge
import app.webbridge.TopicSubscriptionBridge
import app.webview.WebViewController
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.main.presentation.MainActivity
import ch.jalnomex.app.notification.DGMessagingService
import ch.jalnomex.app.shared.tabs.Tab
import ch.jalnomex.app.zendavia.ZendaViaFragment
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import shopapi.ShopApiStandInServer
import testing.closeApp
import testing.fragments
import testing.fromPage
import testing.idle
import testing.restartComposeDispatcher
import testing.shopPreferences
import testing.startShop
import testing.tabPage
import testing.waitFor

/** The page's push-topic subscriptions (window.android_pushNotifications), on a tab page and in the help assistant. */
@RunWith(RobolectricTestRunner::class)
class PushTopicSubscriptionsTest {
    private val app = ApplicationProvider.getApplicationContext<DGApplication>()
    /**
     * Started, and named in shop.api.url, when the test instance is built, so that
     * DGMessagingService and the shop both reach it.
     */
    private val server = ShopApiStandInServer.start().also { System.setProperty("shop.api.url", it.url) }
    private lateinit var started: ActivityController<MainActivity>
    private val activity get() = started.get()

    /** From the start to the shop, after the app's first token went to the shop with the enabled topics. */
    @Before
    fun start() {
        restartComposeDispatcher()
        // Notifications are switched on before the token arrives, so onNewToken sends it to the
        // server.
        shopPreferences().pushNotificationsEnabled = true
        FirebaseMessaging.getInstance().setTokenForTest("token-1")
        Robolectric.buildService(DGMessagingService::class.java).create().get().onNewToken("token-1")
        // The test first waits for the registration to be sent, then clears it, which leaves the
        // record empty for the test's own sends.
        waitFor { "token-1" in server.registrations }
        server.registrations.clear()
        started = startShop()
    }

    @After
    fun stop() {
        started.closeApp()
        // The FirebaseMessaging instance is shared across tests, so the test token is removed.
        FirebaseMessaging.getInstance().setTokenForTest(null)
        System.clearProperty("shop.api.url")
        server.stop()
    }

    private fun topics(page: WebViewController) =
        shadowOf(page.webView).getJavascriptInterface("android_pushNotifications") as TopicSubscriptionBridge

    /**
     * Builds the same guarded call the app evaluates: the named function runs only if the page
     * defines it.
     */
    private fun pageCall(name: String, argument: String) =
        "window && typeof window.$name === 'function' && window.$name($argument)"

    /**
     * Waits for the expected call, then compares once more, so the result is a plain Boolean for
     * assertTrue to check.
     */
    private fun WebViewController.isTold(name: String, argument: String): Boolean {
        waitFor { shadowOf(webView).lastEvaluatedJavascript == pageCall(name, argument) }
        return shadowOf(webView).lastEvaluatedJavascript == pageCall(name, argument)
    }

    /**
     * Null until the server holds a registration for token-1, which is why the waits first test it
     * for null.
     */
    private fun sentTopics() = server.registrations["token-1"]?.topics

    @Test
    fun withNotificationsAllowedTheTabPageSwitchesATopicOnAndOffAndIsToldItsState() {
        // With POST_NOTIFICATIONS granted, activating needs no prompt.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val home = activity.tabPage(Tab.HOME)
        assertEquals(false, shopPreferences().pushLiveshoppingEnabled)

        // Bridge arguments are JSON strings, hence the quoted topic.
        fromPage { topics(home).activateTopicSubscription("\"SALES\"") }
        assertTrue(home.isTold("setTopicSubscriptionActivationResult", "\"subscribed\""))
        // SALES is stored in pushLiveshoppingEnabled, and the topics then sent include Initial.
        assertEquals(true, shopPreferences().pushLiveshoppingEnabled)
        waitFor { sentTopics()?.contains("Initial") == true }
        assertEquals(true, sentTopics()?.contains("Initial"))

        fromPage { topics(home).requestTopicSubscriptionState("\"SALES\"") }
        assertTrue(home.isTold("setTopicSubscriptionStateResponse", "\"subscribed\""))

        // Cleared first, so the wait below sees only the registration sent by the deactivation.
        server.registrations.clear()
        fromPage { topics(home).deactivateTopicSubscription("\"SALES\"") }
        waitFor { sentTopics() != null }
        assertEquals(false, shopPreferences().pushLiveshoppingEnabled)
        assertEquals(false, sentTopics()?.contains("Initial"))
        fromPage { topics(home).requestTopicSubscriptionState("\"SALES\"") }
        // After the switch-off, the reported state is deactivated.
        assertTrue(home.isTold("setTopicSubscriptionStateResponse", "\"deactivated\""))
    }

    @Test
    fun inTheAssistantAnUndeterminedPermissionIsAskedForAndTheAnswerDecides() {
        val home = activity.tabPage(Tab.HOME)
        // openZendaViaModal also takes a JSON string. idle lets the fragment be added before it is
        // looked up.
        fromPage { (shadowOf(home.webView).getJavascriptInterface("android_navigation") as NavigationWebBridge).openZendaViaModal("\"orders\"") }
        idle()
        val assistant = activity.fragments().filterIsInstance<ZendaViaFragment>().single()
        // The assistant's web view state is cast to WebViewController, so the same bridge helpers
        // apply to it.
        val assistantPage = assistant.viewModel.webViewState.value as WebViewController

        fromPage { topics(assistantPage).requestTopicSubscriptionState("\"DUTCH_AUCTION\"") }
        // With the permission neither granted nor refused, the state is undetermined.
        assertTrue(assistantPage.isTold("setTopicSubscriptionStateResponse", "\"undetermined\""))

        fromPage { topics(assistantPage).activateTopicSubscription("\"DUTCH_AUCTION\"") }
        // Activating from that state makes the activity ask for POST_NOTIFICATIONS, and the answer
        // comes back through onRequestPermissionsResult.
        waitFor { shadowOf(activity).lastRequestedPermission != null }
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(assistantPage.isTold("setTopicSubscriptionActivationResult", "\"subscribed\""))
        // DUTCH_AUCTION appears among the server's topics as LiveShopping.
        waitFor { sentTopics()?.contains("LiveShopping") == true }
        assertEquals(true, sentTopics()?.contains("LiveShopping"))
    }

    @Test
    fun withNotificationsDeniedTheDialogLeadsToTheSettingsOrSkipsAndThePageIsToldDenied() {
        // With a rationale due, activating shows a dialog instead of a permission request.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
        val home = activity.tabPage(Tab.HOME)
        // Cleared so that nextStartedActivity below returns only what the dialog starts.
        shadowOf(activity).clearNextStartedActivities()

        // Each call activates SALES again and returns the dialog once it shows.
        fun deniedDialog(): Dialog {
            fromPage { topics(home).activateTopicSubscription("\"SALES\"") }
            waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
            return ShadowDialog.getLatestDialog()
        }

        (deniedDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The positive button opens the app's notification settings, naming the app's package in
        // EXTRA_APP_PACKAGE.
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
        assertEquals(app.packageName, settings.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        assertTrue(home.isTold("setTopicSubscriptionActivationResult", "\"denied\""))

        // (the page's last call is cleared, so that the second answer is seen)
        home.webView.evaluateJavascript("", null)
        (deniedDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertTrue(home.isTold("setTopicSubscriptionActivationResult", "\"denied\""))
        // The negative button starts nothing, and the preference stays off through both refusals.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertEquals(false, shopPreferences().pushLiveshoppingEnabled)
    }
}
