/*
 * Exposes analytics calls to page JavaScript and checks isEnabled anew on every call. When
 * enabled, a call answers with JSON or forwards a decoded session id to the controller. When
 * disabled, the call is only logged.
 */
package app.webbridge

import android.webkit.JavascriptInterface
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import app.webview.WebViewController

class AnalyticsBridge(
    private val isEnabled: () -> Boolean,
    private val actions: WebViewController,
    private val errorReporter: (Throwable) -> Unit,
    private val logger: (String) -> Unit,
) {
    // Always answers with an empty list of variants.
    @JavascriptInterface
    fun getSelectedABTestVariants(): String? = if (isEnabled())
        Json.encodeToString(ListSerializer(ABTestVariant.Companion.serializer()), emptyList())
    else {
        // When disabled, the method returns null to the caller rather than a JSON array.
        logger("MessageName: getSelectedABTestVariants")
        null
    }

    @JavascriptInterface
    fun trackUpdatedWebSessionId(updatedSessionId: String) {
        if (isEnabled()) {
            runCatching {
                // Expects a JSON string literal: the text "abc" with quotes decodes to abc, while
                // a bare abc throws and reaches errorReporter.
                actions.trackUpdatedWebSessionId(Json.decodeFromString(String.serializer(), updatedSessionId))
            }.onFailure { errorReporter(it) }
        } else
            logger("MessageName: trackUpdatedWebSessionId, Params: $updatedSessionId")
    }
}
