/*
 * Links the shop fragment's keyboard and tab-bar flows, and its view state, to their handlers.
 */
package app.shop.routing

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.keyboard.keyboardVisibilityFlow
import ch.jalnomex.app.shop.presentation.ShopFragment
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart

internal class ShopFragmentObserver(
    private val fragment: ShopFragment,
    private val view: View,
) {

    suspend fun observeFlow() {
        // The keyboard flow starts with false, so the tab bar follows the enabled flag before the
        // first keyboard change.
        combine(
            view.keyboardVisibilityFlow().onStart { emit(false) },
            fragment.viewModel.isTabBarEnabled,
            ::Pair
        ).collect(ShopEventCollector(fragment, 2))
    }

    suspend fun observeLifecycle() {
        // Suspends until the view is destroyed and restarts observeViewState each time the view
        // reaches STARTED.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { fragment.observeViewState(view) }
    }
}
