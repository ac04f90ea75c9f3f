package links

import androidx.test.core.app.ApplicationProvider
import app.di.LinksEntryPoint
import app.links.ChangeTab
import app.links.DeeplinkRouter
import app.portal.config.Region
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.shared.tabs.Tab
import ch.jalnomex.app.shop.presentation.webview.WebViewDataEvent
import dagger.hilt.android.EntryPointAccessors
import java.net.URI
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeeplinkRouterTest {

    private val graph = EntryPointAccessors.fromApplication(
        ApplicationProvider.getApplicationContext<DGApplication>(), LinksEntryPoint::class.java
    )

    /** The remote config as the console sets it, and the router of the app's graph. */
    private fun router(portal: Region?): DeeplinkRouter {
        graph.remoteConfig().setServerValues(
            mapOf(
                "app_link_excluded_paths" to "/jobs",
                "app_link_excluded_query_params" to "open=browser",
                "app_link_departments_tab_paths" to "producttype",
                "app_link_list_tab_paths" to "wishlist",
                "app_link_cart_tab_paths" to "cart",
                "app_link_profile_tab_paths" to "myaccount",
            )
        )
        graph.remoteConfig().fetchAndActivate()
        portal?.let { graph.portalRepository().savePortal(it) }
        return graph.deeplinkRouter()
    }

    /** Handles [link] and returns the tab change and the deep link the router sends. */
    private fun route(router: DeeplinkRouter, link: String) = runBlocking {
        withTimeout(10_000) {
            val tab = async(start = CoroutineStart.UNDISPATCHED) { router.tabChange.first() }
            val deeplink = async(start = CoroutineStart.UNDISPATCHED) { router.deeplinkFlow.first() }
            router.handleIncomingUri(URI(link), null)
            tab.await() to deeplink.await()
        }
    }

    @Test
    fun anAssistantLinkOpensTheAssistantAndTheParameterBecomesDgAppLink() {
        val (tabChange, deeplink) = route(router(Region.GALAXUS_CH), "https://www.shop-ch.example/de/producttype/5?assistant=orders")

        assertEquals(ChangeTab(Tab.CATEGORY), tabChange)
        assertEquals("https://www.shop-ch.example/de/producttype/5?dgAppLink=1", deeplink.url)
        assertEquals(WebViewDataEvent("orders"), graph.webViewStateManager().stateFlow.value)
    }

    @Test
    fun aLinkWithoutAPortalIsDropped() {
        val router = router(portal = null)

        // Nothing is sent (a send would wait for a receiver, and the timeout would fail the test)
        runBlocking { withTimeout(10_000) { router.handleIncomingUri(URI("https://www.shop-ch.example/de/cart"), null) } }

        assertFalse(router.isLinkHandled.value)
        assertNull(router.portalMismatch.value)
    }
}
