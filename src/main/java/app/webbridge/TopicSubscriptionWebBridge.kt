package app.webbridge

import android.webkit.JavascriptInterface
import app.adapters.FunctionReferenceAdapter
import app.channels.ChannelFactory
import app.continuation.LanguageCallbackAdapter
import app.webview.BridgeEnabledProvider
import kotlinx.serialization.json.Json

/**
 * Forwards the page's subscription responses to listeners through resultChannel.
 */
class TopicSubscriptionWebBridge(
    private val isBridgeEnabled: BridgeEnabledProvider,
    private val errorReporter: LanguageCallbackAdapter,
    private val logger: FunctionReferenceAdapter
) {
    // Receives the decoded callback results coming from the web page
    val resultChannel = ChannelFactory.create(1, 5, null)

    /**
     * Payload is decoded with Unit data, so only the presence of an error carries meaning.
     */
    @JavascriptInterface
    fun onSetTopicSubscriptionStateResponse(result: String) {
        if (isBridgeEnabled())
            runCatching {
                val result: WebApiCallbackResult<Unit> = Json.decodeFromString(string = result)
                // offer does not suspend, so the JavaBridge thread is never blocked waiting for a
                // consumer.
                resultChannel.offer(result)
            }.onFailure {
                errorReporter.report(exception = it)
            }
        else
            logger.log(message = result)
    }

    @JavascriptInterface
    fun onSetTopicSubscriptionActivationResult(result: String) {
        if (isBridgeEnabled())
            runCatching {
                val result: WebApiCallbackResult<Unit> = Json.decodeFromString(string = result)
                resultChannel.offer(result)
            }.onFailure {
                errorReporter.report(exception = it)
            }
        else
            logger.log(message = result)
    }
}
