/*
 * Walks one app run through the shop's tab navigation. Every tab's page loads its portal URL with
 * the app-config header. Selecting a tab shows that tab's pager page. A path opened by a page is
 * pushed as a second webViewFragment in the tab's graph, pull-to-refresh reloads it, and back
 * leaves both it and a settings screen. Web views are reached through each WebViewFragment's
 * viewModel.pageState, and shopUrl derives the expected addresses from the stored portal.
 */
package tabs

import android.webkit.WebView
import androidx.navigation.fragment.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ch.jalnomex.app.shared.tabs.Tab
import ch.jalnomex.app.shop.presentation.webview.ActionWebViewFragmentToDisplayModeSettings
import ch.jalnomex.app.shop.presentation.webview.WebViewFragment
import com.galaxusapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.descendants
import testing.idle
import testing.restartComposeDispatcher
import testing.shop
import testing.startShop
import org.junit.Before
import testing.shopUrl

@RunWith(RobolectricTestRunner::class)
class ShopTabsTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()


    @Test
    fun eachTabLoadsItsPageOfTheStoredPortal() {
        val activity = startShop().get()
        val shop = activity.shop()
        // Collected once at the start, so the later pushed page is found through the nav stack
        // instead of this list.
        val pages = shop.descendants().filterIsInstance<WebViewFragment>()
        // pageState.value!! fails the test if the tab's page session does not exist yet.
        fun webViewOf(tab: Tab): WebView = pages.single { it.args.tab == tab }.viewModel.pageState.value!!.webView

        // From the start, every tab's web view is asked for its tab's page, with the app's config.
        assertEquals(Tab.entries.toSet(), pages.map { it.args.tab }.toSet())
        for (tab in Tab.entries) {
            assertEquals(shopUrl(tab.path), shadowOf(webViewOf(tab)).lastLoadedUrl)
            assertTrue(shadowOf(webViewOf(tab)).lastAdditionalHttpHeaders.containsKey("x-dg-app-config"))
        }

        // Choosing a tab shows its page.
        val pager = shop.binding.viewPager
        shop.binding.dgTabBar.selectedItemId = Tab.CART.menuItemId
        idle()
        assertEquals(Tab.CART.position, pager.currentItem)
        // "f" followed by the position is the tag under which ViewPager2's FragmentStateAdapter
        // adds each page's fragment.
        val shown = shop.childFragmentManager.findFragmentByTag("f${pager.currentItem}")!!.requireView()
        // Walks up the parents of the cart's web view until none is left; finding the shown page's
        // view proves the web view is inside it.
        assertTrue(generateSequence<Any>(webViewOf(Tab.CART).parent) { (it as? android.view.View)?.parent }.contains(shown))

        // A path the page opens comes over the tab, in another web view of the tab.
        val cart = pages.single { it.args.tab == Tab.CART }
        cart.viewModel.openPath("/en/s1/product/1")
        idle()
        val pushed = cart.parentFragmentManager.primaryNavigationFragment as WebViewFragment
        // The tab's own page plus the pushed one gives 2 webViewFragment entries on the back
        // stack.
        assertEquals(2, cart.findNavController().currentBackStack.value.count { it.destination.id == R.id.webViewFragment })
        val pushedWebView = pushed.viewModel.pageState.value!!.webView
        assertEquals(shopUrl("/en/s1/product/1"), shadowOf(pushedWebView).lastLoadedUrl)

        // Pulling the pushed page down reloads it.
        val pull = pushedWebView.parent as SwipeRefreshLayout
        // The refresh listener is read from SwipeRefreshLayout's private field and invoked
        // directly, as a completed pull would invoke it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(pull) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle()
        // Exactly one reload of the pushed web view, none of the tab's own.
        assertEquals(1, shadowOf(pushedWebView).reloadInvocations)

        // Back leaves the pushed page for the tab's own.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // Back pops only the pushed entry, leaving the tab's own page as the single
        // webViewFragment.
        assertEquals(1, cart.findNavController().currentBackStack.value.count { it.destination.id == R.id.webViewFragment })

        // A settings screen the page opens comes over the tab, and back leaves it.
        cart.findNavController().navigate(ActionWebViewFragmentToDisplayModeSettings(Tab.CART))
        idle()
        assertEquals(R.id.settingsDisplayModeFragment, cart.findNavController().currentDestination?.id)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.webViewFragment, cart.findNavController().currentDestination?.id)
    }
}
