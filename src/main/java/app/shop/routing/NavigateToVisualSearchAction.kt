/*
 * Describes the navigation from the shop screen to visual search. It carries a web view type and a
 * search configuration as two Bundle entries, which the destination reads by key.
 */
package app.shop.routing

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import ch.jalnomex.app.shared.appcontract.VisualSearchConfiguration
import ch.jalnomex.app.shared.webview.WebViewType
import com.galaxusapp.R

data class NavigateToVisualSearchAction(val webViewType: WebViewType, val configuration: VisualSearchConfiguration) :
    NavDirections {
    override val actionId: Int
        @IdRes get() = R.id.action_shopFragment_to_visualSearch

    /**
     * A new Bundle is built on every read, so changes made to a returned Bundle never reach this
     * object.
     */
    override val arguments: Bundle
        get() = bundleOf(
            "webViewType" to webViewType,
            "configuration" to configuration
        )

    override fun toString(): String =
        "ActionShopFragmentToVisualSearch(webViewType=$webViewType, configuration=$configuration)"
}
