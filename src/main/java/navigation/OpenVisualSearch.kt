/*
 * Navigation request to open visual search with a web view type and its configuration.
 */
package navigation

import ch.jalnomex.app.shared.appcontract.VisualSearchConfiguration
import ch.jalnomex.app.shared.webview.WebViewType

data class OpenVisualSearch(
    val webViewType: WebViewType,
    val configuration: VisualSearchConfiguration
) : NavigationEvent()
