/*
 * Starts the app against CollectorStandInServer and checks that each tab, the country settings
 * page and the two camera info screens send their screen views. The collector's address reaches
 * the app through the collector.url system property, which is set when the test object is built
 * and cleared in stop. Each check waits until a screen view of the expected name, made since the
 * test began, has arrived.
 */
package analytics

import android.Manifest
import androidx.test.core.app.ApplicationProvider
import app.webbridge.SettingsPage
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.shared.appcontract.VisualSearchConfiguration
import ch.jalnomex.app.shared.tabs.Tab
import collector.CollectorStandInServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.galaxusapp.R
import settings.ProfileFromTheStart
import settings.clickOn
import testing.idle
import testing.restartComposeDispatcher
import testing.shop
import testing.tabPage
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class ScreenViewsFromTheStartTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()

    /**
     * Set in a field initializer, so the property is in place before shop.start runs.
     */
    private val collector = CollectorStandInServer.start().also { System.setProperty("collector.url", it.url) }
    private val app = ApplicationProvider.getApplicationContext<DGApplication>()
    private val shop = ProfileFromTheStart()

    @After
    fun stop() {
        // The app is closed before the collector stops, so its last sends still have a server.
        shop.close()
        collector.stop()
        System.clearProperty("collector.url")
    }

    /** Waits for this app's screen view of that name at the collector. */
    private fun assertSent(name: String, since: Long) {
        waitFor { collector.received.any { it.screenView() == name && it.madeSince(since) } }
        // Repeats the wait's condition with the screen name as the failure message.
        assertTrue(name, collector.received.any { it.screenView() == name && it.madeSince(since) })
    }

    @Test
    fun eachTabTheCountrySettingsAndTheCameraInfoScreensSendTheirScreenView() {
        // Taken before start, so the screen views of the launch itself count.
        val since = System.currentTimeMillis()
        shop.start()
        val activity = shop.activity

        // each tab shown sends its own screen view
        val tabBar = activity.shop().binding.dgTabBar
        for ((tab, name) in listOf(Tab.HOME to "WebviewHome", Tab.CATEGORY to "WebviewDepartments",
            Tab.LIST to "WebviewList", Tab.CART to "WebviewCart", Tab.PROFILE to "WebviewProfile")) {
            // Selecting by menu item id switches tabs the way a tap on the tab bar would; idle
            // runs before each check.
            tabBar.selectedItemId = tab.menuItemId
            idle()
            assertSent(name, since)
        }

        // the profile page opens the country settings
        shop.openSettings(SettingsPage.Portal)
        assertSent("SettingsCountry", since)
        // The back press leaves the settings page so the camera rounds start from the shop.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()

        // without the camera, each mode of the visual search shows its info screen first (after a refusal, again),
        // opened from the home tab's page
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        for ((configuration, name, skip) in listOf(
            Triple(VisualSearchConfiguration.ImageSearch, "VisualSearchPermissionInfo", R.string.visual_search_info_screen_button_skip),
            Triple(VisualSearchConfiguration.BarcodeScanner, "BarcodeScannerPermissionInfo", R.string.barcode_scanner_info_screen_button_skip))) {
            // Each round returns to the home tab, because the info screen is opened from that
            // tab's page.
            activity.shop().binding.dgTabBar.selectedItemId = Tab.HOME.menuItemId
            idle()
            activity.tabPage(Tab.HOME).onVisualSearchConfigured(configuration)
            assertSent(name, since)
            // The rationale flag is switched on before the skip click and stays on for the second
            // round.
            shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
            // The top fragment is kept so the wait below can tell when skip has left it.
            val search = activity.getNavHostFragment()!!.childFragmentManager.primaryNavigationFragment!!
            search.requireView().clickOn(app.getString(skip))
            // Compared by identity: the round ends once a different fragment is primary.
            waitFor { activity.getNavHostFragment()!!.childFragmentManager.primaryNavigationFragment !== search }
        }
    }
}
