/*
 * Hilt view model that holds the shop screen's state: badge, clipboard and tab flows plus a
 * one-shot event channel. The mutable flows are exposed as read-only StateFlow views for the
 * fragment to collect. Several derived flows alias or map these. The constructor launches three
 * coroutines in viewModelScope, which last until the view model is cleared.
 */
package app.shop.routing

import android.graphics.Bitmap
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.jalnomex.app.auth.domain.AuthDomainRepository
import ch.jalnomex.app.shared.tabs.Tab
import app.links.DeeplinkRouter
import ch.jalnomex.app.shop.presentation.webview.WebViewDataEvent
import ch.jalnomex.app.shop.presentation.webview.WebViewStateManager
import core.UriResolver
import dagger.hilt.android.lifecycle.HiltViewModel
import images.ImageLoader
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import navigation.NavigationController
import preview.ClipboardImage
import storage.CookieStore
import ui.tab.UiNetworkStateController

@HiltViewModel
class ShopViewModel @Inject constructor(
    @JvmField val tabManager: NavigationController,
    val cookieStore: CookieStore,
    val imageLoader: ImageLoader,
    val uriResolver: UriResolver,
    val authentication: AuthDomainRepository,
    @JvmField val savedStateHandle: SavedStateHandle,
    val deeplinkHandler: DeeplinkRouter,
    val uiNetworkStateController: UiNetworkStateController,
    zendaViaStateProvider: WebViewStateManager
): ViewModel() {
    @JvmField val currentTabKey = "currentTab"
    /**
     * A default Channel() is rendezvous, so a send suspends until a collector of eventFlow
     * receives it. receiveAsFlow hands each event to exactly one collector, not to all of them.
     */
    @JvmField val eventChannel = Channel<Any>()
    val eventFlow: Flow<Any> = eventChannel.receiveAsFlow()
    @JvmField val listBadgeFlow = MutableStateFlow(TinyBadge(0, false, true))
    val listBadgeState = listBadgeFlow.asStateFlow()
    @JvmField val cartBadgeFlow = MutableStateFlow(NumberBadge(0, true))
    val cartBadgeState = cartBadgeFlow.asStateFlow()
    @JvmField val profileBadgeFlow = MutableStateFlow(TinyBadge(0, false, true))
    val profileBadgeState = profileBadgeFlow.asStateFlow()
    @JvmField val pendingFlow = MutableStateFlow<ClipboardImage?>(null)
    val clipboardImage = pendingFlow.asStateFlow()

    val tabManagerState = tabManager.visibleState
    val isTabBarEnabled = tabManagerState
    /**
     * Stored under the currentTab key of the saved state handle, so the selected tab survives
     * process recreation. It defaults to Tab.HOME when no value is stored.
     */
    @JvmField val currentTabState = savedStateHandle.getStateFlow(currentTabKey, Tab.HOME)
    val navigationFlow = currentTabState
    val badgeCountFlow = cartBadgeState.map { it.number }
    /**
     * Passes on only WebViewDataEvent emissions from the state manager and drops every other type.
     */
    val zendaViaState = zendaViaStateProvider.state.filterIsInstance<WebViewDataEvent>()

    // Loads the bitmap of the last clipboard image entry, or null if any step yields nothing
    suspend fun clipboardImageUrl(): ClipboardImage? {
        // Any of the three steps can end the lookup: a missing stored entry, an unresolvable URL
        // or a failed image load all return null.
        val entry = cookieStore.getLastValidClipboardImageUrl() ?: return null
        val uri = uriResolver.resolve(entry.url, emptyList()) ?: return null
        val bitmap: Bitmap? = imageLoader.load(uri)
        return if (bitmap != null) ClipboardImage(bitmap, entry.id) else null
    }

    /**
     * The three launches run concurrently, so no order is guaranteed among
     * checkoutSuspendAction(0), (1) and (2).
     */
    init {
        viewModelScope.launch {
            checkoutSuspendAction(0)
        }
        viewModelScope.launch {
            checkoutSuspendAction(1)
        }
        viewModelScope.launch {
            checkoutSuspendAction(2)
        }
    }
}
