package webview

import app.portal.config.PortalController
import ch.jalnomex.app.shared.portal.PortalRepository
import ch.jalnomex.app.shared.tabs.Tab
import core.UriResolver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.restartComposeDispatcher
import testing.shopPreferences
import testing.startShop
import testing.tabPage

@RunWith(RobolectricTestRunner::class)
class TabWebViewTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()

    @Test
    fun theHomeTabsSessionLoadsTheHomeUrlOfTheStoredPortal() {
        val activity = startShop().get()

        val portals = PortalRepository(shopPreferences(), PortalController())
        val homeUrl = UriResolver(portals).resolve(Tab.HOME.path, emptyList()).toString()
        val webView = shadowOf(activity.tabPage(Tab.HOME).webView)
        assertTrue(homeUrl.startsWith(portals.currentPortalFlow.value!!.baseUrl + "/webview/home"))
        assertEquals(homeUrl, webView.lastLoadedUrl)
        assertTrue(webView.lastAdditionalHttpHeaders.containsKey("x-dg-app-config"))
    }
}
