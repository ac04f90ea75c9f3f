package app.webbridge

import android.webkit.JavascriptInterface
import app.continuation.LanguageCallbackAdapter
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import app.adapters.FunctionReferenceAdapter
import app.compose.ReferenceDispatcher
import app.webview.WebViewController

class HappyInteractionBridge(
    private val isEnabled: ReferenceDispatcher,
    private val actions: WebViewController,
    private val errorReporter: LanguageCallbackAdapter,
    private val logger: FunctionReferenceAdapter
) {
    /**
     * When the bridge is disabled, the message and its raw parameter are only logged.
     */
    @JavascriptInterface
    fun sendHappyInteraction(trigger: String) {
        if (isEnabled()) {
            // Malformed JSON or a failing action is caught and passed to the error reporter, so it
            // never escapes into the JavaScript caller.
            runCatching {
                actions.sendHappyInteraction(Json.decodeFromString(String.serializer(), trigger))
            }.onFailure { errorReporter(it) }
        } else
            logger("MessageName: sendHappyInteraction, Params: $trigger")
    }
}
