/*
 * Event that carries a web view type and a visual search configuration, as a ShopOpenEvent
 * subtype.
 */
package app.shop.routing

import ch.jalnomex.app.shared.appcontract.VisualSearchConfiguration
import ch.jalnomex.app.shared.webview.WebViewType

data class OpenVisualSearch(
    val webViewType: WebViewType,
    val configuration: VisualSearchConfiguration
) : ShopOpenEvent()
