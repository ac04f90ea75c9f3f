/*
 * Exposes three page-callable calls that each decode a PushNotificationTopic from JSON and pass it
 * to the controller: activate goes to onError, deactivate to onDismiss, and a state request to
 * onShow. Every call is gated by isEnabled, only logging the topic when false, and routes decode
 * or handler exceptions to errorHandler.
 */
package app.webbridge

import android.webkit.JavascriptInterface
import app.webview.WebViewController
import kotlinx.serialization.json.Json

internal class TopicSubscriptionBridge(
    private val isEnabled: () -> Boolean,
    private val handler: WebViewController,
    private val errorHandler: (Throwable) -> Unit,
    private val logger: (String) -> Unit,
) {
    @JavascriptInterface
    fun activateTopicSubscription(topic: String) {
        // Checked per call, so a topic sent while disabled is only logged and never reaches the
        // controller.
        if (isEnabled()) {
            runCatching {
                handler.onError(
                    Json.decodeFromString<PushNotificationTopic>(topic)
                )
            }.onFailure(errorHandler)
        } else {
            logger("MessageName: activateTopicSubscription, Params: $topic")
        }
    }

    @JavascriptInterface
    fun deactivateTopicSubscription(topic: String) {
        if (isEnabled()) {
            runCatching {
                handler.onDismiss(
                    Json.decodeFromString<PushNotificationTopic>(topic)
                )
            }.onFailure(errorHandler)
        } else {
            logger("MessageName: deactivateTopicSubscription, Params: $topic")
        }
    }

    @JavascriptInterface
    fun requestTopicSubscriptionState(topic: String) {
        if (isEnabled()) {
            runCatching {
                handler.onShow(
                    Json.decodeFromString<PushNotificationTopic>(topic)
                )
            }.onFailure(errorHandler)
        } else {
            logger("MessageName: requestTopicSubscriptionState, Params: $topic")
        }
    }
}
