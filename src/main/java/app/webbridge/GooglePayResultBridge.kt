/*
 * Turns a JSON result posted by page script into a WebApiCallbackResult<Unit> and pushes it onto
 * resultChannel for native collectors.
 */
package app.webbridge

import android.webkit.JavascriptInterface
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.serialization.json.Json

internal class GooglePayResultBridge(
    private val isEnabled: () -> Boolean,
    private val errorHandler: (Throwable) -> Unit,
    private val logger: (String) -> Unit,
) {
    // Results reported by the web page, read by the native side
    val resultChannel = MutableSharedFlow<WebApiCallbackResult<Unit>>(extraBufferCapacity = 1)

    @JavascriptInterface
    fun onSetGooglePayPaymentResult(result: String) {
        if (isEnabled()) {
            runCatching {
                // tryEmit never suspends and its result is ignored: with no collector the value is
                // dropped, and a second result arriving before the first is collected is dropped
                // too.
                resultChannel.tryEmit(
                    Json.decodeFromString<WebApiCallbackResult<Unit>>(result)
                )
            }.onFailure(errorHandler)
        } else {
            logger(result)
        }
    }
}
