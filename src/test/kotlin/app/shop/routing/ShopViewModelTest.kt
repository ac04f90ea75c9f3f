/*
 * Builds ShopViewModel by hand from the app's Hilt graph, giving it its own SavedStateHandle. It
 * checks that a tab selection, and a badge request emitted on the navigation controller, reach the
 * view model's flows. After each step the main looper is idled, so that work queued on the main
 * thread runs before the values are read.
 */
package app.shop.routing

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.di.LinksEntryPoint
import app.di.ShopEntryPoint
import app.webbridge.BadgeInfo
import ch.jalnomex.app.shared.tabs.Tab
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import navigation.ShowBadge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ShopViewModelTest {

    @Test
    fun tabSelectionAndBadgesReachTheShopState() {
        // The view model from the app's graph (DGApplication), as Hilt builds it for ShopFragment.
        val context = ApplicationProvider.getApplicationContext<Context>()
        val shop = EntryPointAccessors.fromApplication(context, ShopEntryPoint::class.java)
        val links = EntryPointAccessors.fromApplication(context, LinksEntryPoint::class.java)
        val savedStateHandle = SavedStateHandle()
        // Two entry points supply the dependencies; the handle belongs to the test, so the tab
        // written under "currentTab" can be read back.
        val viewModel = ShopViewModel(
            shop.navigationController(), shop.cookieStore(), shop.imageLoader(), shop.uriResolver(),
            shop.authDomainRepository(), savedStateHandle, links.deeplinkRouter(),
            shop.uiNetworkStateController(), links.webViewStateManager(),
        )
        // Runs what construction queued on the main looper, so the first tab value is settled
        // before it is checked.
        ShadowLooper.idleMainLooper()
        assertEquals(Tab.HOME, viewModel.navigationFlow.value)

        // What the tab bar's item selection runs: a TabSelected request, then a network refresh.
        runBlocking { TabSelectionLambda(viewModel, Tab.CART, 1)() }
        ShadowLooper.idleMainLooper()
        // The selection is kept in the saved state as well as emitted on navigationFlow.
        assertEquals(Tab.CART, savedStateHandle.get<Tab>("currentTab"))
        assertEquals(Tab.CART, viewModel.navigationFlow.value)

        // The page's badge counts (all four fields present) set the cart count and the list dot.
        runBlocking { shop.navigationController().tabRequests.emit(ShowBadge(BadgeInfo(15, false, 1.0, 3.0, false))) }
        ShadowLooper.idleMainLooper()
        // first() reads the current count once the looper has run the request.
        assertEquals(3, runBlocking { viewModel.badgeCountFlow.first() })
        assertTrue(viewModel.listBadgeState.value.visible)
    }
}
