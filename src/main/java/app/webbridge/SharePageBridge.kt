/*
 * Receives a page to share from JavaScript as a JSON object. When enabled, it decodes the object
 * into PageInfo and passes it to the controller.
 */
package app.webbridge

import android.webkit.JavascriptInterface
import kotlinx.serialization.json.Json
import app.webview.WebViewController

class SharePageBridge(
    private val isEnabled: () -> Boolean,
    private val actions: WebViewController,
    private val errorReporter: (Throwable) -> Unit,
    private val logger: (String) -> Unit,
) {
    @JavascriptInterface
    fun sharePage(data: String) {
        if (isEnabled()) {
            runCatching {
                // A missing url or title field, or an extra key, makes decoding with the default
                // Json throw, which reaches errorReporter.
                actions.sharePage(Json.decodeFromString(PageInfo.Companion.serializer(), data))
            }.onFailure { errorReporter(it) }
        } else
            logger("MessageName: sharePage, Params: $data")
    }
}
