/*
 * Builds SuspendAction over a real notification manager, shared preferences and an Apollo client
 * aimed at a local shop API server. It then checks when a topic counts as enabled, and what a
 * token sync creates and uploads. Field initializers run in declaration order, so the server and
 * its "shop.api.url" property exist before the client is built. A single preferences file backs
 * both the push flags and the FeatureFlagStore.
 */
package app.resume

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.di.ShopApiModule
import app.holder.MultiTypeHolder
import app.notifications.NotificationTopic
import app.notifications.channel.NotificationChannelManager
import app.push2.pushNotificationsEnabled
import app.push2.pushOrderStatusUpdatesEnabled
import app.push2.pushProductUpdatesEnabled
import com.google.firebase.messaging.FirebaseMessaging
import featureflags.FeatureFlagStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shopapi.ShopApiStandInServer

@RunWith(RobolectricTestRunner::class)
class SuspendActionTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * SuspendAction and FeatureFlagStore both read this one file, so flags written here are what
     * both of them see.
     */
    private val prefs = context.getSharedPreferences("push-test", 0)
    private val system = context.getSystemService(NotificationManager::class.java)!!
    private val server = ShopApiStandInServer.start().also { System.setProperty("shop.api.url", it.url) }
    /**
     * Built after the server line, so the client picks up the property set there.
     */
    private val uploader = MultiTypeHolder(ShopApiModule.apolloClient(context))
    private val manager = SuspendAction(FirebaseMessaging.getInstance(), uploader, prefs,
        NotificationChannelManager(system), FeatureFlagStore(prefs), context)

    @After
    fun stopServer() {
        System.clearProperty("shop.api.url")
        server.stop()
    }

    @Test
    fun topicIsEnabledOnlyWithItsChannelAndPreferenceWhileNotificationsAreAllowed() {
        // Each step below changes one of three conditions (the channel, the preference, the system
        // switch) and leaves the other two as the step before left them.
        prefs.pushProductUpdatesEnabled = true
        assertFalse(manager.isEnabled(NotificationTopic.ProductUpdates)) // no channel yet
        // "product_updates" is the channel that the ProductUpdates topic checks for; the
        // preference is already on, so creating the channel alone turns the answer true.
        system.createNotificationChannel(NotificationChannel("product_updates", "p", NotificationManager.IMPORTANCE_DEFAULT))
        assertTrue(manager.isEnabled(NotificationTopic.ProductUpdates))
        // The channel is now in place, so the preference is the only thing left that can turn the
        // answer off.
        prefs.pushProductUpdatesEnabled = false
        assertFalse(manager.isEnabled(NotificationTopic.ProductUpdates))
        prefs.pushProductUpdatesEnabled = true
        // The channel and the preference both hold here, so only the system-wide notification
        // switch can make this false.
        shadowOf(system).setNotificationsEnabled(false)
        assertFalse(manager.isEnabled(NotificationTopic.ProductUpdates))
    }

    @Test
    fun syncCreatesTheChannelsAndUploadsTheEnabledTopics() = runBlocking {
        // Turns on the master push switch before the defaults and the sync run.
        prefs.pushNotificationsEnabled = true
        // Applies the defaults with product updates off; the checks below show that order status
        // updates come out on and that ProductUpdates is not uploaded.
        manager.applyDefaults(productUpdates = false)
        // Creates the channels and uploads the enabled topics for this token to the server through
        // the Apollo client.
        manager.syncFirebaseToken("token-1")
        // the community channels need their feature, which is off
        assertEquals(listOf("initial", "product_updates", "order_updates", "app_updates", "live_shopping"),
            system.notificationChannels.map { it.id }.sorted().let { ids -> NotificationTopic.entries.map { it.channelId }.filter { it in ids } })
        assertTrue(prefs.pushOrderStatusUpdatesEnabled)
        // The server records each token with the topic names it was sent; ProductUpdates is
        // missing because its default was off.
        assertEquals(mapOf("token-1" to listOf("OrderUpdates", "AppUpdates")), server.subscriptions)
    }
}
