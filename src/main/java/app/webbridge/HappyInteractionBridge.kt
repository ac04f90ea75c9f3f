/*
 * Forwards a happy-interaction trigger from page JavaScript to the controller when isEnabled
 * returns true, and otherwise only logs the raw argument.
 */
package app.webbridge

import android.webkit.JavascriptInterface
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import app.webview.WebViewController

class HappyInteractionBridge(
    private val isEnabled: () -> Boolean,
    private val actions: WebViewController,
    private val errorReporter: (Throwable) -> Unit,
    private val logger: (String) -> Unit,
) {
    @JavascriptInterface
    fun sendHappyInteraction(trigger: String) {
        if (isEnabled()) {
            runCatching {
                // Decoding failures and controller exceptions are both caught here and passed to
                // errorReporter instead of reaching JavaScript.
                actions.sendHappyInteraction(Json.decodeFromString(String.serializer(), trigger))
            }.onFailure { errorReporter(it) }
        } else
            logger("MessageName: sendHappyInteraction, Params: $trigger")
    }
}
