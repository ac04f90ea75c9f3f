package assistant

import android.app.Activity
import android.content.SharedPreferences
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.test.core.app.ApplicationProvider
import app.onboarding3.onboardingSurveyShouldBeShown
import app.portal.config.PortalController
import app.portal.config.Region
import app.push2.pushOnboardingShown
import app.webbridge.NavigationWebBridge
import app.webview.WebViewController
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.main.presentation.MainActivity
import ch.jalnomex.app.shared.portal.PortalRepository
import ch.jalnomex.app.shared.tabs.Tab
import ch.jalnomex.app.shop.presentation.ShopFragment
import ch.jalnomex.app.shop.presentation.webview.WebViewClosed
import ch.jalnomex.app.shop.presentation.webview.WebViewFragment
import ch.jalnomex.app.zendavia.ZendaViaFragment
import com.galaxusapp.R
import core.UriResolver
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Test
import testing.restartComposeDispatcher
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpAssistantTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()


    private val app = ApplicationProvider.getApplicationContext<DGApplication>()
    private val preferences: SharedPreferences = app.getSharedPreferences(app.getString(R.string.shared_prefs_key), 0)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun Fragment.descendants(): List<Fragment> =
        childFragmentManager.fragments.flatMap { listOf(it) + it.descendants() }

    @Test
    fun thePageOpensTheAssistantOnItsScreenAndClosingItLeavesIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val onboarding = shadowOf(activity).nextStartedActivityForResult
        preferences.edit().putString("selected_portal", Region.GALAXUS_CH.key).commit()
        preferences.onboardingSurveyShouldBeShown = false
        preferences.pushOnboardingShown = true
        shadowOf(activity).receiveResult(onboarding.intent, Activity.RESULT_OK, null)
        idle()
        val shop = activity.supportFragmentManager.fragments
            .flatMap { listOf(it) + it.descendants() }.filterIsInstance<ShopFragment>().single()
        val home = shop.descendants().filterIsInstance<WebViewFragment>().single { it.args.tab == Tab.HOME }
        val homePage = home.viewModel.pageState.value as WebViewController

        // The home page asks for the assistant on its orders screen (on the bridge's own thread).
        val bridge = shadowOf(homePage.webView).getJavascriptInterface("android_navigation") as NavigationWebBridge
        val call = thread { bridge.openZendaViaModal("\"orders\"") }
        while (call.isAlive) { idle(); Thread.sleep(5) }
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
