/*
 * Checks the app-contract cookie that CookieModule's manager writes into the platform
 * CookieManager for the current portal. Each test stores a portal and push settings in the shared
 * preferences, then syncedCookie runs one sync and decode splits the cookie into the platform, the
 * decoded JSON and the feature-flag names. The preferences and the notification manager are shared
 * with the objects syncedCookie builds, so whatever a test sets is what the sync reads.
 */
package webview

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.webkit.CookieManager
import androidx.test.core.app.ApplicationProvider
import app.di.AuthModule
import app.di.CookieModule
import app.di.ShopApiModule
import app.holder.MultiTypeHolder
import app.notifications.channel.NotificationChannelManager
import app.portal.config.PortalController
import app.portal.config.Region
import app.push2.pushDutchAuctionEnabled
import app.push2.pushLiveshoppingEnabled
import app.resume.SuspendAction
import ch.jalnomex.app.shared.portal.PortalRepository
import com.galaxusapp.R
import com.google.firebase.messaging.FirebaseMessaging
import featureflags.FeatureFlagStore
import featureflags.featureFlags
import java.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppContractCookieManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val prefs = context.getSharedPreferences(context.getString(R.string.shared_prefs_key), 0)
    private val system = context.getSystemService(NotificationManager::class.java)!!
    private val portals = PortalRepository(prefs, PortalController())

    /**
     * Builds the manager afresh on each call and runs syncCookies on the main dispatcher. It then
     * drains the main looper so the sync runs to its end or next suspension, cancels whatever is
     * left, and reads the cookie stored for the shop's host.
     */
    private fun syncedCookie(): String? {
        val flags = FeatureFlagStore(prefs)
        val action = SuspendAction(FirebaseMessaging.getInstance(), MultiTypeHolder(ShopApiModule.apolloClient(context)),
            prefs, NotificationChannelManager(system), flags, context)
        val manager = CookieModule.appContractCookieManager(portals, action, flags, AuthModule.webCookieStore())
        val job = CoroutineScope(Dispatchers.Main).launch { manager.syncCookies() }
        shadowOf(Looper.getMainLooper()).idle()
        job.cancel()
        return CookieManager.getInstance().getCookie("https://www.shop-ch.example")
    }

    private fun decode(cookie: String?): List<String> {
        // The value has the form platform:base64 JSON:flag:flag. For example, android, then the
        // encoded JSON, then COMMUNITY_PUSH_NOTIFICATIONS decodes to three items; with no flags,
        // only two.
        val parts = cookie!!.substringAfter("x-dg-mobileappcontract=").split(":")
        return listOf(parts[0], String(Base64.getDecoder().decode(parts[1]))) + parts.drop(2)
    }

    @Test
    fun syncSetsTheContractCookieWithTheAllowedPushFeaturesOnTheCurrentPortal() {
        portals.savePortal(Region.GALAXUS_CH)
        // With live shopping on and dutch auction off, only SALES is expected among the topics.
        system.createNotificationChannel(NotificationChannel("initial", "i", NotificationManager.IMPORTANCE_DEFAULT))
        system.createNotificationChannel(NotificationChannel("live_shopping", "l", NotificationManager.IMPORTANCE_DEFAULT))
        prefs.pushLiveshoppingEnabled = true
        prefs.pushDutchAuctionEnabled = false
        assertEquals(listOf("android", """{"pushNotifications":{"topics":["SALES"]}}"""), decode(syncedCookie()))
    }

    @Test
    fun activeFeatureFlagsFollowJoinedByBars() {
        portals.savePortal(Region.GALAXUS_CH)
        // With no channels or push settings the topic list is empty, and the one enabled flag is
        // appended after the JSON as its own part.
        prefs.featureFlags = """{"OSA-52414-community-push":true}"""
        assertEquals(listOf("android", """{"pushNotifications":{"topics":[]}}""", "COMMUNITY_PUSH_NOTIFICATIONS"), decode(syncedCookie()))
    }
}
