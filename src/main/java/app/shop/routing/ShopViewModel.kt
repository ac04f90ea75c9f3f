package app.shop.routing

import android.graphics.Bitmap
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.jalnomex.app.auth.domain.AuthDomainRepository
import ch.jalnomex.app.shared.tabs.Tab
import ch.jalnomex.app.shop.presentation.webview.WebViewStateManager
import core.UriResolver
import deeplink.DeeplinkHandler
import images.ImageLoader
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import navigation.NavigationController
import preview.ClipboardImage
import storage.CookieStore
import ui.tab.MappedFlow
import ui.tab.UiNetworkStateController

class ShopViewModel(
    val tabManager: NavigationController,
    val cookieStore: CookieStore,
    val imageLoader: ImageLoader,
    val uriResolver: UriResolver,
    val authentication: AuthDomainRepository,
    val savedStateHandle: SavedStateHandle,
    val deeplinkHandler: DeeplinkHandler,
    val uiNetworkStateController: UiNetworkStateController,
    zendaViaStateProvider: WebViewStateManager
): ViewModel() {
    val currentTabKey = "currentTab"
    /**
     * Rendezvous channel: each event reaches a single collector once, and senders suspend until
     * the fragment collects.
     */
    private val eventChannel = Channel<Any>()
    val eventFlow: Flow<Any> = eventChannel.receiveAsFlow()
    /**
     * Initial states carry true for the initial or animated flag, so the first badge render never
     * animates.
     */
    internal val _listBadgeState = MutableStateFlow(CardScanCoroutine(0, false, true))
    val listBadgeState = _listBadgeState.asStateFlow()
    internal val _cartBadgeState = MutableStateFlow(BadgeCount(0, true))
    val cartBadgeState = _cartBadgeState.asStateFlow()
    internal val _profileBadgeState = MutableStateFlow(CardScanCoroutine(0, false, true))
    val profileBadgeState = _profileBadgeState.asStateFlow()
    internal val _clipboardImage = MutableStateFlow<ClipboardImage?>(null)
    val clipboardImage = _clipboardImage.asStateFlow()

    val tabManagerState = tabManager.visibleState
    /**
     * Backed by SavedStateHandle under currentTabKey, so the selected tab survives process death
     * and defaults to Tab.HOME.
     */
    val currentTabState = savedStateHandle.getMutableStateFlow(currentTabKey, Tab.HOME).asStateFlow()
    val zendaViaState = MappedFlow(zendaViaStateProvider.state, 16)

    // Loads the bitmap of the last clipboard image entry, or null if any step yields nothing
    suspend fun clipboardImageUrl(): ClipboardImage? {
        // Returns null if there is no stored entry, the URL does not resolve, or the image fails
        // to load.
        val entry = cookieStore.getLastValidClipboardImageUrl() ?: return null
        val uri = uriResolver.resolve(entry.url, emptyList()) ?: return null
        val bitmap: Bitmap? = imageLoader.load(uri)
        return if (bitmap != null) ClipboardImage(bitmap, entry.id) else null
    }

    /**
     * Three start routines run concurrently in viewModelScope and are cancelled when the ViewModel
     * is cleared.
     */
    init {
        viewModelScope.launch {
            ShopViewModelStartLambda(this@ShopViewModel, 0)()
        }
        viewModelScope.launch {
            ShopViewModelStartLambda(this@ShopViewModel, 1)()
        }
        viewModelScope.launch {
            ShopViewModelStartLambda(this@ShopViewModel, 2)()
        }
    }
}
