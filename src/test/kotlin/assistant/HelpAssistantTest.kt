/*
 * Opens the help assistant from a shop tab page through the page's navigation bridge and follows
 * its lifecycle. The tests check the page it loads, the open or closed state that the tab page can
 * query, and closing by Back or from the assistant's own page. Every bridge call runs through
 * fromPage, off the main thread. idle() or waitFor then let the main thread catch up before the
 * navigation destination is checked.
 */
package assistant

import androidx.navigation.fragment.NavHostFragment
import app.webbridge.NavigationWebBridge
import app.webbridge.ZendaViaBridge
import app.webview.WebViewController
import ch.jalnomex.app.main.presentation.MainActivity
import ch.jalnomex.app.shared.tabs.Tab
import ch.jalnomex.app.shop.presentation.webview.WebViewClosed
import ch.jalnomex.app.zendavia.ZendaViaFragment
import com.galaxusapp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import testing.fromPage
import testing.idle
import testing.restartComposeDispatcher
import testing.fragments
import testing.startShop
import testing.tabPage
import testing.waitFor
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.shopUrl

@RunWith(RobolectricTestRunner::class)
class HelpAssistantTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()



    /**
     * Set by openAssistant; the tests read pages and fragments from it afterwards.
     */
    private lateinit var activity: MainActivity
    private lateinit var homePage: WebViewController

    /** From the start to the shop; the home page opens the assistant on its orders screen. */
    private fun openAssistant(): ZendaViaFragment {
        activity = startShop().get()
        homePage = activity.tabPage(Tab.HOME)
        // "orders" becomes the assistant query parameter of the URL the assistant loads.
        return openAssistantFrom(homePage, "orders")
    }

    /** The [page] asks for the assistant on its [screen] (on the bridge's own thread). */
    private fun openAssistantFrom(page: WebViewController, screen: String): ZendaViaFragment {
        // The bridge takes JSON text, so the screen name is passed as a quoted JSON string.
        fromPage { navigation(page).openZendaViaModal("\"$screen\"") }
        idle()

        // Opening the assistant must move the shop's navigation to the assistant's destination.
        assertEquals(R.id.zendaViaFragment, shopNavigation().currentDestination?.id)
        // single() fails unless exactly one assistant fragment exists, so a second open also
        // proves that the first one's fragment is gone.
        return activity.fragments().filterIsInstance<ZendaViaFragment>().single()
    }

    /**
     * The first NavHostFragment among the activity's fragments holds the shop's navigation.
     */
    private fun shopNavigation() = activity.fragments().filterIsInstance<NavHostFragment>().first().navController

    /**
     * Looks up the bridge that the page registered under "android_navigation" on its web view.
     */
    private fun navigation(page: WebViewController) =
        shadowOf(page.webView).getJavascriptInterface("android_navigation") as NavigationWebBridge

    @Test
    fun thePageOpensTheAssistantOnItsScreenAndClosingItLeavesIt() {
        val assistant = openAssistant()
        // The assistant keeps its own web view controller; the URL it last loaded carries the
        // screen passed in.
        val assistantPage = assistant.viewModel.webViewState.value as WebViewController
        assertEquals(
            shopUrl("/webview/help-assistant?assistant=orders"),
            shadowOf(assistantPage.webView).lastLoadedUrl,
        )
        // The tab page asks for the assistant's state: open.
        val state = shadowOf(homePage.webView).getJavascriptInterface("android_zendaVia") as ZendaViaBridge
        // The state comes back as JSON text, hence the quotes.
        assertEquals("\"open\"", fromPage { state.getZendaViaState() })

        // Back closes the assistant: its state turns Closed, which leaves the screen.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(WebViewClosed, assistant.viewModel.zendaViaState.value)
        assertEquals(R.id.shopFragment, shopNavigation().currentDestination?.id)
        // The home page's bridge reports the closed state once the assistant has gone.
        assertEquals("\"closed\"", fromPage { state.getZendaViaState() })
    }

    @Test
    fun theAssistantPageClosesItAndOpensItsPathAndTheNextOpenHasItsOwnPage() {
        val assistant = openAssistant()
        val assistantPage = assistant.viewModel.webViewState.value as WebViewController

        // The close carries an action and a path; goToCart sends the path to the cart tab.
        fromPage { navigation(assistantPage).closeZendaViaModal("""{"action":"goToCart","path":"/de/cart"}""") }
        waitFor { shopNavigation().currentDestination?.id == R.id.shopFragment }
        assertEquals(WebViewClosed, assistant.viewModel.zendaViaState.value)
        assertEquals(R.id.shopFragment, shopNavigation().currentDestination?.id)
        // The cart tab loads the path asynchronously, with dgAppLink=1 appended, so the test waits
        // before checking.
        waitFor { shadowOf(activity.tabPage(Tab.CART).webView).lastLoadedUrl == shopUrl("/de/cart?dgAppLink=1") }
        assertEquals(shopUrl("/de/cart?dgAppLink=1"), shadowOf(activity.tabPage(Tab.CART).webView).lastLoadedUrl)

        // Its session ended with it: the next open, for returns, has its own page, whose close reaches the live model.
        val again = openAssistantFrom(activity.tabPage(Tab.CART), "returns").viewModel.webViewState.value as WebViewController
        assertEquals(shopUrl("/webview/help-assistant?assistant=returns"), shadowOf(again.webView).lastLoadedUrl)
        // A plain close with no path only leaves the assistant screen.
        fromPage { navigation(again).closeZendaViaModal("""{"action":"close"}""") }
        waitFor { shopNavigation().currentDestination?.id == R.id.shopFragment }
        assertEquals(R.id.shopFragment, shopNavigation().currentDestination?.id)
    }
}
