/*
 * Describes the navigation from the shop screen to checkout and hands the checkout URL to the
 * destination.
 */
package app.shop.routing

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.galaxusapp.R

data class NavigateToCheckoutAction(
    val url: String,
) : NavDirections {

    override val actionId: Int
        @androidx.annotation.IdRes get() = R.id.action_shopFragment_to_checkoutFragment

    /**
     * A new Bundle is built on each read and holds the URL under the "url" key.
     */
    override val arguments: Bundle
        get() = bundleOf(
            "url" to url,
        )

    override fun toString(): String = "ActionShopFragmentToCheckoutFragment(url=$url)"
}
