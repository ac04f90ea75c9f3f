/*
 * The PageSender registered as window.android_app, passing its constructor values straight to the
 * base class; save(false) posts a call of window.setRefreshAccessTokenResponse(false) that runs
 * only if the page defines that function.
 */
package app.webview

import kotlinx.coroutines.CoroutineScope

/**
 * One of the controller's outgoing senders (see PageSender); the page reaches it as
 * window.android_app.
 */
class WebViewJob(
    scope: CoroutineScope,
    isHostValid: () -> Boolean,
    addJavascriptInterface: (Any, String) -> Unit,
    evaluateJavascript: (String) -> Unit,
    logException: (Throwable) -> Unit,
    logValidationFailed: (String) -> Unit,
) : PageSender(scope, isHostValid, addJavascriptInterface, evaluateJavascript, logException, logValidationFailed) {
    /**
     * Renaming this changes the global under which run() exposes the object, and page scripts
     * would no longer find it.
     */
    override val interfaceName = "android_app"

    /** Whether the session is valid after the page asked for a refresh (the page answers through onSetRefreshAccessTokenResponse). */
    fun save(sessionValid: Boolean) = callPage("setRefreshAccessTokenResponse", sessionValid.toString())
}
