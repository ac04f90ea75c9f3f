/*
 * Turns topic subscription callback JSON from the page into WebApiCallbackResult values and
 * publishes them on one shared flow. Both callbacks decode the same shape into the same flow, so a
 * collector cannot tell which callback produced a result.
 */
package app.webbridge

import android.webkit.JavascriptInterface
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.serialization.json.Json

internal class TopicSubscriptionWebBridge(
    private val isBridgeEnabled: () -> Boolean,
    private val errorReporter: (Throwable) -> Unit,
    private val logger: (String) -> Unit
) {
    // Receives the decoded callback results coming from the web page
    val resultChannel = MutableSharedFlow<WebApiCallbackResult<Unit>>(extraBufferCapacity = 1)

    @JavascriptInterface
    fun onSetTopicSubscriptionStateResponse(result: String) {
        if (isBridgeEnabled())
            runCatching {
                val result: WebApiCallbackResult<Unit> = Json.decodeFromString(string = result)
                // tryEmit does not suspend, so the JavaBridge thread is never blocked waiting for a
                // consumer.
                resultChannel.tryEmit(result)
            }.onFailure {
                errorReporter(it)
            }
        else
            logger(result)
    }

    @JavascriptInterface
    fun onSetTopicSubscriptionActivationResult(result: String) {
        if (isBridgeEnabled())
            runCatching {
                val result: WebApiCallbackResult<Unit> = Json.decodeFromString(string = result)
                // Results are not replayed. With no collector, each result is dropped. If the
                // single extra buffer slot is full, tryEmit returns false and the result is lost.
                resultChannel.tryEmit(result)
            }.onFailure {
                errorReporter(it)
            }
        else
            logger(result)
    }
}
