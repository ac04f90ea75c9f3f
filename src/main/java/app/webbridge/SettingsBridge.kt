package app.webbridge

import android.webkit.JavascriptInterface
import app.adapters.FunctionReferenceAdapter
import app.compose.ReferenceDispatcher
import app.continuation.LanguageCallbackAdapter
import app.webview.WebViewController
import kotlinx.serialization.json.Json

/**
 * Forwards the page's request to open a settings view to the controller.
 */
internal class SettingsBridge(
    private val isEnabled: ReferenceDispatcher,
    private val handler: WebViewController,
    private val errorHandler: LanguageCallbackAdapter,
    private val logger: FunctionReferenceAdapter,
) {
    @JavascriptInterface
    fun openSettings(view: String) {
        // Disabled calls are logged with the message name so they can still be traced.
        if (isEnabled()) {
            // A parse failure or handler exception is reported and the call returns normally.
            runCatching {
                handler.onChange(
                    Json.decodeFromString<SettingsPage>(view)
                )
            }.onFailure(errorHandler::report)
        } else {
            logger.log("MessageName: openSettings, Params: $view")
        }
    }
}
