/*
 * Runs the shop screen's flow collections, choosing one by an integer variant. Variants 0 to 6
 * each collect one view model or state manager flow into a BadgeStateCollector or
 * ShopEventCollector. Any other variant starts all seven as sibling coroutines tied to the view
 * lifecycle, so they all stop together when the view leaves RESUMED and restart on resume.
 */
package app.shop.routing

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import ch.jalnomex.app.shop.presentation.ShopFragment
import kotlinx.coroutines.launch

class ShopFragmentObserverLambda(private val fragment: ShopFragment, private val variant: Int) {
    suspend operator fun invoke() {
        when (variant) {
            0 -> fragment.viewModel.listBadgeState.collect(BadgeStateCollector(fragment, 0))
            1 -> fragment.viewModel.cartBadgeState.collect(BadgeStateCollector(fragment, 1))
            2 -> fragment.viewModel.profileBadgeState.collect(BadgeStateCollector(fragment, 2))
            // The collector codes here differ from the variant numbers: variant 3 passes 0, and
            // variants 4 to 6 pass 3 to 5.
            3 -> fragment.viewModel.currentTabState.collect(ShopEventCollector(fragment, 0))
            4 -> fragment.shopStateManager.flow().collect(ShopEventCollector(fragment, 3))
            5 -> fragment.viewModel.eventFlow.collect(ShopEventCollector(fragment, 4))
            6 -> fragment.viewModel.zendaViaState.collect(ShopEventCollector(fragment, 5))
            else -> fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    ShopFragmentObserverLambda(fragment, 0)()
                }
                launch {
                    ShopFragmentObserverLambda(fragment, 1)()
                }
                launch {
                    ShopFragmentObserverLambda(fragment, 2)()
                }
                launch {
                    ShopFragmentObserverLambda(fragment, 3)()
                }
                launch {
                    ShopFragmentObserverLambda(fragment, 4)()
                }
                launch {
                    ShopFragmentObserverLambda(fragment, 5)()
                }
                launch {
                    ShopFragmentObserverLambda(fragment, 6)()
                }
            }
        }
    }
}
