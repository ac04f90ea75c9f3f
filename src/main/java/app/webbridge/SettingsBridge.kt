/*
 * Lets page script open a native settings screen: the JSON names a SettingsPage, which is decoded
 * and passed to the controller's onChange.
 */
package app.webbridge

import android.webkit.JavascriptInterface
import app.webview.WebViewController
import kotlinx.serialization.json.Json

internal class SettingsBridge(
    private val isEnabled: () -> Boolean,
    private val handler: WebViewController,
    private val errorHandler: (Throwable) -> Unit,
    private val logger: (String) -> Unit,
) {
    @JavascriptInterface
    fun openSettings(view: String) {
        if (isEnabled()) {
            // A malformed page name fails decoding and reaches errorHandler, so onChange is not
            // called.
            runCatching {
                handler.onChange(
                    Json.decodeFromString<SettingsPage>(view)
                )
            }.onFailure(errorHandler)
        } else {
            logger("MessageName: openSettings, Params: $view")
        }
    }
}
