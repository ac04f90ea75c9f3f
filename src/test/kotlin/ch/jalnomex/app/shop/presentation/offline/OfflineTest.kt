/*
 * Covers the offline flow of the main activity: a home page that fails to load while offline moves
 * navigation from the shop to the offline screen, and a returning network brings back the shop
 * with exactly one reload of the home web view. offlineScreen is the shared setup: it starts the
 * app, goes offline, feeds a host lookup error to the web view client and checks that a retry
 * without network stays put. The two tests then restore the network in two ways, with system
 * callbacks disabled so only the retry can notice, or enabled so the system report alone closes
 * the screen. stop closes the app after each test.
 */
package ch.jalnomex.app.shop.presentation.offline

import android.net.ConnectivityManager
import android.webkit.WebResourceError
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.navigation.NavController
import androidx.test.core.app.ApplicationProvider
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.main.presentation.MainActivity
import ch.jalnomex.app.shared.tabs.Tab
import com.galaxusapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import settings.clickOn
import settings.composeTexts
import testing.closeApp
import testing.idle
import testing.pageRequest
import testing.restartComposeDispatcher
import testing.setOnline
import testing.shopUrl
import testing.startShop
import testing.tabPage
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class OfflineTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()

    private val app = ApplicationProvider.getApplicationContext<DGApplication>()
    private val connectivityManager = app.getSystemService(ConnectivityManager::class.java)!!
    private val retry = app.getString(R.string.offline_retry)

    private lateinit var started: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var navController: NavController
    private lateinit var home: WebView

    /** From the start, offline: the shop stays until the home tab's page fails to load (no host), then the offline screen comes. */
    private fun offlineScreen() {
        started = startShop()
        activity = started.get()
        navController = activity.getNavHostFragment()!!.navController
        home = activity.tabPage(Tab.HOME).webView
        // The activity starts online and goes offline afterwards; the assertion then shows that
        // losing the network alone does not leave the shop.
        setOnline(false)
        assertEquals(R.id.shopFragment, navController.currentDestination?.id)

        // An anonymous WebResourceError supplies the host lookup error code, the failure that this
        // flow turns into the offline screen.
        val noHost = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }
        // The error is delivered for the home tab's own URL, as if its main page had failed.
        shadowOf(home).webViewClient.onReceivedError(home, pageRequest(shopUrl(Tab.HOME.path)), noHost)
        // The retry text only exists once the compose offline screen is drawn, so waiting for it
        // keeps the destination from being checked too early.
        waitFor { retry in activity.window.decorView.composeTexts() }
        assertEquals(R.id.offlineFragment, navController.currentDestination?.id)
        assertTrue(activity.window.decorView.composeTexts().containsAll(listOf(app.getString(R.string.offline_title), app.getString(R.string.no_internet))))

        // The retry finds no network: the screen stays.
        activity.window.decorView.clickOn(retry)
        idle()
        assertEquals(R.id.offlineFragment, navController.currentDestination?.id)
    }

    @After
    fun stop() = started.closeApp()

    @Test
    fun aPageThatFailsOfflineShowsTheOfflineScreenAndItsRetryOnceOnlineReloadsThePage() {
        offlineScreen()
        // The network is back before the system has said so: the retry finds it.
        shadowOf(connectivityManager).setNetworkCallbacksEnabled(false)
        setOnline(true)
        activity.window.decorView.clickOn(retry)
        waitFor { navController.currentDestination?.id == R.id.shopFragment && shadowOf(home).reloadInvocations > 0 }
        assertEquals(R.id.shopFragment, navController.currentDestination?.id)
        // Exactly one reload: a second one would mean two paths reacted to the same return of the
        // network.
        assertEquals(1, shadowOf(home).reloadInvocations)
    }

    @Test
    fun theSystemsReportOfTheNetworkClosesTheOfflineScreenAndReloadsThePage() {
        offlineScreen()
        // No click here: the system's network callback alone must navigate back and reload.
        setOnline(true)
        waitFor { navController.currentDestination?.id == R.id.shopFragment && shadowOf(home).reloadInvocations > 0 }
        assertEquals(R.id.shopFragment, navController.currentDestination?.id)
        assertEquals(1, shadowOf(home).reloadInvocations)
    }
}
