/*
 * Checks that a new messaging token is registered with the shop API together with the topics
 * switched on in the preferences. A local API server records each registration by token; its URL
 * is given through the shop.api.url system property for as long as the test runs. The test enables
 * push and product updates, creates the messaging service, hands it a token and polls until the
 * server has a registration. `stopServer` clears the property and stops the server afterwards.
 */
package links

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.push2.pushNotificationsEnabled
import app.push2.pushProductUpdatesEnabled
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.notification.DGMessagingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shopapi.ShopApiStandInServer
import testing.shopPreferences

@RunWith(RobolectricTestRunner::class)
class PushTokenTest {

    private val app = ApplicationProvider.getApplicationContext<DGApplication>()
    private val server = ShopApiStandInServer.start().also { System.setProperty("shop.api.url", it.url) }

    @After
    fun stopServer() {
        System.clearProperty("shop.api.url")
        server.stop()
    }

    @Test
    fun aNewTokenIsRegisteredWithTheShopApiWithTheEnabledTopics() {
        val preferences = shopPreferences()
        preferences.pushNotificationsEnabled = true
        preferences.pushProductUpdatesEnabled = true
        // Building and creating the service through Robolectric runs its `onCreate` before
        // `onNewToken` is called.
        val service = Robolectric.buildService(DGMessagingService::class.java).create().get()

        service.onNewToken("token-1")

        // Polls for up to ten seconds, idling the main looper each round, because the registration
        // reaches the server asynchronously. The map is compared only once it is non-empty or the
        // time is up.
        val end = System.currentTimeMillis() + 10_000
        while (server.registrations.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(
            mapOf("token-1" to ShopApiStandInServer.Registration("1958", "com.example.shopapp", "token-1", listOf("ProductUpdates", "AppUpdates"))),
            server.registrations
        )
    }
}
