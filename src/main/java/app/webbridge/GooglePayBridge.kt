package app.webbridge

import android.webkit.JavascriptInterface
import app.adapters.FunctionReferenceAdapter
import app.compose.ReferenceDispatcher
import app.continuation.LanguageCallbackAdapter
import app.webview.WebViewController
import kotlinx.serialization.json.Json

/**
 * Turns page calls into controller events, and only while the gate is on.
 */
internal class GooglePayBridge(
    private val isEnabled: ReferenceDispatcher,
    private val paymentHandler: WebViewController,
    private val errorHandler: LanguageCallbackAdapter,
    private val logger: FunctionReferenceAdapter,
) {
    @JavascriptInterface
    fun initiateGooglePayPayment(paymentInfo: String) {
        // When disabled, the call and its raw payload are only logged and never decoded.
        if (isEnabled()) {
            // Bad JSON or a throwing handler is reported instead of escaping into the JavaScript
            // bridge thread.
            runCatching {
                paymentHandler.onEvent(
                    Json.decodeFromString<GooglePayPaymentInfo>(paymentInfo)
                )
            }.onFailure(errorHandler::report)
        } else {
            logger.log("MessageName: initiateGooglePayPayment, Params: $paymentInfo")
        }
    }
}
