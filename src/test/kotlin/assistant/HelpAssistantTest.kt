package assistant

import android.content.SharedPreferences
import androidx.navigation.fragment.findNavController
import androidx.test.core.app.ApplicationProvider
import app.portal.config.PortalController
import app.webbridge.NavigationWebBridge
import app.webview.WebViewController
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.shared.portal.PortalRepository
import ch.jalnomex.app.shared.tabs.Tab
import ch.jalnomex.app.shop.presentation.webview.WebViewClosed
import ch.jalnomex.app.zendavia.ZendaViaFragment
import com.galaxusapp.R
import core.UriResolver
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
import testing.shopPreferences

@RunWith(RobolectricTestRunner::class)
class HelpAssistantTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()


    private val app = ApplicationProvider.getApplicationContext<DGApplication>()
    private val preferences: SharedPreferences = shopPreferences()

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
        val resolver = UriResolver(PortalRepository(preferences, PortalController()))
        assertEquals(
            resolver.resolve("/webview/help-assistant?assistant=orders", emptyList()).toString(),
            shadowOf(assistantPage.webView).lastLoadedUrl,
        )

        // Back closes the assistant: its state turns Closed, which leaves the screen.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(WebViewClosed, assistant.viewModel.zendaViaState.value)
        assertEquals(R.id.shopFragment, navController.currentDestination?.id)
    }
}
