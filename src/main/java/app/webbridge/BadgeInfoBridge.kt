/*
 * Receives badge JSON from page script, decodes it with BadgeInfoSerializer and forwards the
 * result to the handler's navigation controller, or only logs it while disabled.
 */
package app.webbridge

import android.webkit.JavascriptInterface
import app.webview.WebViewController
import kotlinx.serialization.json.Json

/**
 * Passes badge updates from the page to the handler's navigation controller (the tab bar's badges).
 */
internal class BadgeInfoBridge(
    private val isEnabled: () -> Boolean,
    private val handler: WebViewController,
    private val errorHandler: (Throwable) -> Unit,
    private val logger: (String) -> Unit,
) {
    @JavascriptInterface
    fun updateBadgeInfo(badgeInfo: String) {
        if (isEnabled()) {
            // Decode errors and any exception thrown by the controller both go to errorHandler
            // instead of escaping into the WebView.
            runCatching {
                handler.navigationController
                    .onBadgeInfoUpdated(
                        Json.decodeFromString(BadgeInfoSerializer, badgeInfo)
                    )
            }.onFailure(errorHandler)
        } else {
            logger("MessageName: updateBadgeInfo, Params: $badgeInfo")
        }
    }
}
