/*
 * Lets page script start a Google Pay payment: the JSON string is decoded into
 * GooglePayPaymentInfo and handed to the controller's onEvent.
 */
package app.webbridge

import android.webkit.JavascriptInterface
import app.webview.WebViewController
import kotlinx.serialization.json.Json

internal class GooglePayBridge(
    private val isEnabled: () -> Boolean,
    private val paymentHandler: WebViewController,
    private val errorHandler: (Throwable) -> Unit,
    private val logger: (String) -> Unit,
) {
    @JavascriptInterface
    fun initiateGooglePayPayment(paymentInfo: String) {
        // isEnabled is read on every call, so toggling it takes effect at once; while off, only
        // the raw params are logged.
        if (isEnabled()) {
            runCatching {
                paymentHandler.onEvent(
                    Json.decodeFromString<GooglePayPaymentInfo>(paymentInfo)
                )
            }.onFailure(errorHandler)
        } else {
            logger("MessageName: initiateGooglePayPayment, Params: $paymentInfo")
        }
    }
}
