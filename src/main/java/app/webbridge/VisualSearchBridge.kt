/*
 * Hands a visual search configuration from JavaScript to the controller. The JSON argument is
 * decoded with a serializer looked up by type, and when the bridge is disabled the call is only
 * logged.
 */
package app.webbridge

import android.webkit.JavascriptInterface
import ch.jalnomex.app.shared.appcontract.VisualSearchConfiguration
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import app.webview.WebViewController

class VisualSearchBridge(
    private val isEnabled: () -> Boolean,
    private val actions: WebViewController,
    private val errorReporter: (Throwable) -> Unit,
    private val logger: (String) -> Unit,
) {
    @JavascriptInterface
    fun openVisualSearch(configuration: String) {
        if (isEnabled()) {
            runCatching {
                // serializer<VisualSearchConfiguration>() is resolved from the reified type;
                // malformed or mismatched JSON throws inside runCatching and goes to
                // errorReporter.
                actions.onVisualSearchConfigured(
                    Json.decodeFromString(
                        serializer<VisualSearchConfiguration>(), configuration
                    )
                )
            }.onFailure { errorReporter(it) }
        } else
            logger("MessageName: openVisualSearch, Params: $configuration")
    }
}
