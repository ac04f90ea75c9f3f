/*
 * Turns each value collected from view model flows into a change of view model state, and the
 * variant fixed at construction picks the action. Variant 1 stores an app state and derives the
 * matching screen state. Variants 0 and 3 ignore the value and emit Unit as a signal. Variant 2
 * shows the shop reset overlay, and any other variant treats the value as a display mode.
 */
package app.launch

import app.displaymode.DisplayMode
import cookie.Cookie
import ch.jalnomex.app.main.appstate.MainAppState
import ch.jalnomex.app.shared.tabs.Tab
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the flows observed by [MainViewModel]; [variant] selects how a value is handled.
 */
class MainAppStateHandler(
    val viewModel: MainViewModel,
    val variant: Int,
) : FlowCollector<Any?> {

    suspend fun applyDisplayMode(displayMode: DisplayMode) {
        val displayModeStore = viewModel.displayModeStore
        // Sets one cookie holding the mode value for each configured shop URL; the list built by
        // map is discarded, so only the setCookie calls matter.
        displayModeStore.shopConfig.shops.map { it.value.url }.map { url ->
            // Max age of one year, in seconds
            val cookie = Cookie(null, ".themeshade", displayMode.value, false, 31536000L)
            displayModeStore.cookieStore.cookieManager.setCookie(url, cookie.serialize())
        }
        // The mode is published only after every shop has its cookie, and only then does the
        // profile tab open.
        viewModel.displayMode.emit(displayMode)
        viewModel.navigation.selectTab(Tab.PROFILE)
    }

    override suspend fun emit(value: Any?) {
        when (variant) {
            0 -> viewModel.refreshRequests.emit(Unit)

            1 -> {
                val appState = viewModel.appState
                // The cast throws if anything other than a MainAppState arrives. The when below
                // has no else branch, so it compiles only while these three cases cover every
                // MainAppState.
                appState.value = value as MainAppState
                val screenState = when (val state = appState.value) {
                    is MainAppState.Onboarding -> MainScreenState(onboarding = state)
                    is MainAppState.ForcedUpdate -> MainScreenState(forcedUpdate = state)
                    is MainAppState.Shop -> MainScreenState(shop = state)
                }
                // Written after appState, so the screen state always matches the app state just
                // stored.
                viewModel.screenState.value = screenState
            }

            2 -> viewModel.overlay.value = ShopReset

            3 -> viewModel.sessionRefreshes.emit(Unit)

            else -> applyDisplayMode(value as DisplayMode)
        }
    }
}
