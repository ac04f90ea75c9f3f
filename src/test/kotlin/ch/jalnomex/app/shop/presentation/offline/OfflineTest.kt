package ch.jalnomex.app.shop.presentation.offline

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.main.presentation.MainActivity
import com.galaxusapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import settings.clickOn
import settings.composeTexts
import testing.restartComposeDispatcher
import org.junit.Before
import testing.storeShopChoices

@RunWith(RobolectricTestRunner::class)
class OfflineTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()

    private val app = ApplicationProvider.getApplicationContext<DGApplication>()
    private val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun setOnline(online: Boolean) {
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
    }

    @Test
    fun retryKeepsTheScreenWhileOfflineAndClosesItOnceOnline() {
        setOnline(false)
        // what the onboarding stores when the user goes through it
        storeShopChoices()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val navController = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

        navController.navigate(R.id.action_shopFragment_to_offlineFragment)
        idle()
        val root = activity.window.decorView
        val texts = root.composeTexts()
        assertTrue(texts.toString(), texts.containsAll(listOf(
            app.getString(R.string.offline_title), app.getString(R.string.no_internet), app.getString(R.string.offline_retry))))

        root.clickOn(app.getString(R.string.offline_retry))
        idle()
        assertEquals(R.id.offlineFragment, navController.currentDestination?.id)

        setOnline(true)
        root.clickOn(app.getString(R.string.offline_retry))
        idle()
        assertEquals(R.id.shopFragment, navController.currentDestination?.id)
    }
}
