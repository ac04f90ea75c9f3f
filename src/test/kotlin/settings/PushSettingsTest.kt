/*
 * Checks that switching on product updates on the push settings screen subscribes the device's
 * messaging token at ShopApiStandInServer. The server's address is published as "shop.api.url"
 * before the app starts. The test then enables notifications in the preferences, grants
 * POST_NOTIFICATIONS and sets the Firebase token. It opens the push screen, drives the login state
 * through the screen's view model, taps the switch and polls the server. @After closes the app,
 * clears the property and the token, and then stops the server.
 */
package settings

import android.Manifest
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import app.notification.settings.SettingsPushViewModel
import app.push2.pushNotificationsEnabled
import app.webbridge.SettingsPage
import app.push2.pushProductUpdatesEnabled
import ch.jalnomex.app.auth.data.Authorized
import ch.jalnomex.app.auth.data.Unauthorized
import ch.jalnomex.app.auth.data.UserInfo
import com.google.firebase.messaging.FirebaseMessaging
import kotlin.time.Duration.Companion.hours
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shopapi.ShopApiStandInServer
import testing.restartComposeDispatcher
import org.junit.Before

@RunWith(RobolectricTestRunner::class)
class PushSettingsTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()

    private val shop = ProfileFromTheStart()
    private val app = shop.app
    private val prefs = shop.preferences
    /**
     * Set during construction, so the address is in place before shop.start() in the test.
     */
    private val server = ShopApiStandInServer.start().also { System.setProperty("shop.api.url", it.url) }

    @After
    fun stopServer() {
        shop.close()
        System.clearProperty("shop.api.url")
        FirebaseMessaging.getInstance().setTokenForTest(null)
        server.stop()
    }

    @Test
    fun togglingATopicSubscribesItAtTheShopApi() {
        prefs.pushNotificationsEnabled = true
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        FirebaseMessaging.getInstance().setTokenForTest("token-1")

        shop.start().openSettings(SettingsPage.Push)
        val activity = shop.activity
        val fragment = shop.screen(SettingsPage.Push)
        val view = fragment.requireView()

        // logged out (the sign-in's answer): the logged-in-only text and its login button
        val viewModel = ViewModelProvider(fragment)[SettingsPushViewModel::class.java]
        // updateLoginState is launched on the activity's lifecycleScope, and the following idle
        // runs it and the recomposition it causes.
        activity.lifecycleScope.launch { viewModel.authentication.updateLoginState(Unauthorized) }
        shadowOf(Looper.getMainLooper()).idle()
        val texts = view.composeTexts()
        // texts.toString() as the message shows every text on the screen when the expected one is
        // missing.
        assertTrue(texts.toString(), "Log in to receive the following notifications" in texts)
        assertTrue("Log in" in texts)

        // logged in, the user switches product updates on
        activity.lifecycleScope.launch {
            viewModel.authentication.updateLoginState(
                Authorized("id-token", UserInfo("42", null, null, null, null), 1_700_000_000_000, "access-token", 1.hours)
            )
        }
        shadowOf(Looper.getMainLooper()).idle()
        view.clickOn("Product updates")

        // Polls for up to 10 seconds of wall time, idling every 20 ms, while the subscription
        // travels to the server; it stops early once token-1 holds ProductUpdates.
        val deadline = System.currentTimeMillis() + 10_000
        while (server.subscriptions["token-1"]?.contains("ProductUpdates") != true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(prefs.pushProductUpdatesEnabled)
        // The token ends with both topics; sorting makes the order in which the server recorded
        // them irrelevant.
        assertEquals(listOf("AppUpdates", "ProductUpdates"), server.subscriptions["token-1"]?.sorted())
    }
}
