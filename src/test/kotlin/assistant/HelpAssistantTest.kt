package assistant

import androidx.navigation.fragment.findNavController
import app.webbridge.NavigationWebBridge
import app.webview.WebViewController
import ch.jalnomex.app.shared.tabs.Tab
import ch.jalnomex.app.shop.presentation.webview.WebViewClosed
import ch.jalnomex.app.zendavia.ZendaViaFragment
import com.galaxusapp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import testing.fromPage
import testing.idle
import testing.restartComposeDispatcher
import testing.shop
import testing.startShop
import testing.tabPage
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.shopUrl

@RunWith(RobolectricTestRunner::class)
class HelpAssistantTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()



    @Test
    fun thePageOpensTheAssistantOnItsScreenAndClosingItLeavesIt() {
        val activity = startShop().get()
        val shop = activity.shop()
        val homePage = activity.tabPage(Tab.HOME)

        // The home page asks for the assistant on its orders screen (on the bridge's own thread).
        val bridge = shadowOf(homePage.webView).getJavascriptInterface("android_navigation") as NavigationWebBridge
        fromPage { bridge.openZendaViaModal("\"orders\"") }
        idle()

        val navController = shop.findNavController()
        assertEquals(R.id.zendaViaFragment, navController.currentDestination?.id)
        val assistant = shop.parentFragmentManager.primaryNavigationFragment as ZendaViaFragment
        val assistantPage = assistant.viewModel.webViewState.value as WebViewController
        assertEquals(
            shopUrl("/webview/help-assistant?assistant=orders"),
            shadowOf(assistantPage.webView).lastLoadedUrl,
        )

        // Back closes the assistant: its state turns Closed, which leaves the screen.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(WebViewClosed, assistant.viewModel.zendaViaState.value)
        assertEquals(R.id.shopFragment, navController.currentDestination?.id)
    }
}
