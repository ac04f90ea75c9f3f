/*
 * Page-bound sender built on PageSender, which receives every constructor argument. post is given
 * whole script statements against localStorage. callPage is given a page function name and, where
 * there is one, an argument already encoded as JSON with kotlinx.serialization.
 */
package app.modules

import app.webbridge.SubscribeResult
import app.webbridge.SubscriptionStatus
import app.webbridge.ZendaViaState
import app.webview.PageSender
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * The controller's sender of the sign-in state, the visual search's outcome and the push topics'
 * answers to the page (see app.webview.PageSender): the id token is kept in the page's local
 * storage under '.idt', as the tree's web-view jobs write and remove it. The page reaches it as
 * window.android_session.
 */
class Paginator(
    scope: CoroutineScope,
    isHostValid: () -> Boolean,
    addJavascriptInterface: (Any, String) -> Unit,
    evaluateJavascript: (String) -> Unit,
    logException: (Throwable) -> Unit,
    logValidationFailed: (String) -> Unit,
) : PageSender(scope, isHostValid, addJavascriptInterface, evaluateJavascript, logException, logValidationFailed) {
    /**
     * Overrides PageSender's name; it must match the name the page's scripts use.
     */
    override val interfaceName = "android_session"

    /** token is already a JSON string literal. */
    fun notifyLoggedIn(token: String) = post("localStorage.setItem('.idt', $token)")

    /**
     * Uses the same key as notifyLoggedIn; under Web Storage, removing a missing key does nothing,
     * so repeated logouts change nothing.
     */
    fun notifyLoggedOut() = post("localStorage.removeItem('.idt')")

    /**
     * How the visual search that the page opened ended (WebViewCoroutine): the page answers each
     * call through onSetVisualSearch... (see app.webbridge.VisualSearchResultBridge).
     */
    fun postVisualSearchCancelled() = callPage("setVisualSearchCancelled")

    /**
     * Sends no argument, like the cancel call; only the image result carries a payload, the URL as
     * a JSON string (a/b is sent as "a/b").
     */
    fun postVisualSearchBarcodeCompleted() = callPage("setVisualSearchCompletedWithBarcodeSearch")

    /** The page loads the picture from [imageUrl], which the web view client serves from the image search cache. */
    fun postVisualSearchImageCompleted(imageUrl: String) =
        callPage("setVisualSearchCompletedWithImageSearch", Json.encodeToString(String.serializer(), imageUrl))

    /** The help assistant's state, sent to its page (which answers through onSetZendaViaState, app.webbridge.ZendaViaBridge2). */
    fun postZendaViaState(state: ZendaViaState) =
        callPage("setZendaViaState", Json.encodeToString(ZendaViaState.serializer(), state))

    /**
     * The answers to the page's push-topic calls (requestTopicSubscriptionState, activateTopicSubscription): the
     * page answers each through onSet... (app.webbridge.TopicSubscriptionWebBridge).
     */
    fun postTopicSubscriptionState(state: SubscriptionStatus) =
        callPage("setTopicSubscriptionStateResponse", Json.encodeToString(SubscriptionStatus.serializer(), state))

    /**
     * The generated serializers turn each property into a JSON key, so renaming a property of
     * SubscribeResult, SubscriptionStatus or ZendaViaState changes what the page reads.
     */
    fun postTopicSubscriptionActivationResult(result: SubscribeResult) =
        callPage("setTopicSubscriptionActivationResult", Json.encodeToString(SubscribeResult.serializer(), result))
}
