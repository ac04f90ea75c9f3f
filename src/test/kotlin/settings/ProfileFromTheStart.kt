/*
 * Holds one settings test's app run, from app start to an opened settings screen. start launches
 * the shop through startShop. openSettings selects the profile tab, finds that tab's web view and
 * calls its "android_profile" SettingsBridge from another thread. screen, screenView and
 * destination then look up what is shown. start must come before openSettings, and openSettings
 * before screen or destination, because started, shop and profileHost are lateinit. Feature flags
 * and licences open in the activity's own nav host, and the other pages open in the profile tab's
 * graph.
 */
package settings

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.webbridge.SettingsBridge
import app.webbridge.SettingsPage
import app.webview.WebViewController
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.main.presentation.MainActivity
import ch.jalnomex.app.shared.tabs.Tab
import ch.jalnomex.app.shop.presentation.ShopFragment
import ch.jalnomex.app.shop.presentation.webview.WebViewFragment
import com.galaxusapp.R
import org.robolectric.Shadows.shadowOf
import testing.closeApp
import org.robolectric.android.controller.ActivityController
import testing.descendants
import testing.fromPage
import testing.idle
import testing.shop
import testing.shopPreferences
import testing.startShop

/**
 * The app from its start to the shop (Switzerland) on its profile tab, whose page opens the settings
 * screens (android_profile.openSettings) as the page would.
 */
class ProfileFromTheStart {
    val app = ApplicationProvider.getApplicationContext<DGApplication>()
    val preferences = shopPreferences()
    lateinit var started: ActivityController<MainActivity>
    /**
     * Read through the controller on each access, so an activity recreated by a language change is
     * seen as the new instance.
     */
    val activity: MainActivity get() = started.get()


    /** The shop, its profile tab's graph (a nav host in the tab pager) and the profile page's web view. */
    lateinit var shop: ShopFragment
    lateinit var profileHost: NavHostFragment

    fun start(): ProfileFromTheStart {
        started = startShop()
        return this
    }

    fun close() = started.closeApp()

    /**
     * single throws unless exactly one WebViewFragment under the shop belongs to tab.
     */
    fun page(tab: Tab): WebViewFragment =
        shop.descendants().filterIsInstance<WebViewFragment>().single { it.args.tab == tab }

    /** On the profile tab, its page calls openSettings on the bridge's own thread. */
    fun openSettings(page: SettingsPage) {
        shop = activity.shop()
        // Selecting the menu item switches the tab; idle lets the profile tab's fragments be
        // created before they are searched.
        shop.binding.dgTabBar.selectedItemId = Tab.PROFILE.menuItemId
        idle()
        val profile = page(Tab.PROFILE)
        profileHost = profile.parentFragment as NavHostFragment
        // The page state must already hold a WebViewController; any other state fails the cast.
        val webView = (profile.viewModel.pageState.value as WebViewController).webView
        val bridge = shadowOf(webView).getJavascriptInterface("android_profile") as SettingsBridge
        // The page name is passed as a quoted string, so SettingsPage.Push arrives as "\"Push\"";
        // fromPage keeps the main looper running until the call returns.
        fromPage { bridge.openSettings("\"${page.name}\"") }
        idle()
    }

    private fun overTheShop(page: SettingsPage) = page == SettingsPage.FeatureFlags || page == SettingsPage.Licenses

    private val appHost: NavHostFragment
        get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    /** The screen shown over the profile tab (in its graph) or, for the feature flags and licences, over the shop. */
    fun screen(page: SettingsPage): Fragment =
        (if (overTheShop(page)) appHost else profileHost).childFragmentManager.primaryNavigationFragment!!

    fun screenView(page: SettingsPage): View = screen(page).requireView()

    /** The destination shown in the graph that [page]'s screen opens in. */
    fun destination(page: SettingsPage): Int? =
        (if (overTheShop(page)) appHost else profileHost).navController.currentDestination?.id
}
