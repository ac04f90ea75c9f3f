/*
 * Sends a tab event through the view model's navigation controller. Variant 0 reports the tab as
 * hidden; any other variant requests selection and then refreshes network state.
 */
package app.shop.routing

import ch.jalnomex.app.shared.tabs.Tab
import navigation.TabHidden
import navigation.TabSelected

class TabSelectionLambda(private val viewModel: ShopViewModel, private val tab: Tab, private val variant: Int) {
    suspend operator fun invoke() {
        when (variant) {
            0 -> viewModel.tabManager.tabEvents.emit(TabHidden(tab))
            else -> {
                viewModel.tabManager.tabRequests.emit(TabSelected(tab))
                viewModel.uiNetworkStateController.refresh()
            }
        }
    }
}
