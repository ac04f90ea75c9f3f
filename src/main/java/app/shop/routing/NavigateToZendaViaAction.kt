/*
 * Describes the navigation from the shop screen to the ZendaVia fragment, with an optional initial
 * screen.
 */
package app.shop.routing

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.galaxusapp.R

data class NavigateToZendaViaAction(
    val initialScreen: String?
) : NavDirections {
    override val actionId: Int
        @IdRes get() = R.id.action_shopFragment_to_zendaViaFragment

    /**
     * A null initialScreen is still stored under its key, as a null entry.
     */
    override val arguments: Bundle
        get() = bundleOf(
            "initialScreen" to initialScreen
        )

    override fun toString(): String = "ActionShopFragmentToZendaViaFragment(initialScreen=$initialScreen)"
}
