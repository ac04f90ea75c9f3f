/*
 * Base for an object that the page can call as a JavaScript interface and that can call functions
 * on the page in turn. run() checks the host on the given scope and, only if the check passes,
 * adds this object under interfaceName on the main thread; a failed check or a failed registration
 * is logged and returned as a failed Result. Subclasses call the page through callPage, which
 * guards the call: callPage("f", "true") posts "window && typeof window.f === 'function' &&
 * window.f(true)", so a missing function does nothing.
 */
package app.webview

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * What the controller's outgoing senders (WebViewJob, app.modules.Paginator) share: each is built
 * with the controller's host check, the web view's addJavascriptInterface and evaluateJavascript
 * and the contract loggers. run() registers the sender under its JavaScript name while the page's
 * host is valid; post() hands a script to the page.
 */
abstract class PageSender(
    private val scope: CoroutineScope,
    private val isHostValid: () -> Boolean,
    private val addJavascriptInterface: (Any, String) -> Unit,
    private val evaluateJavascript: (String) -> Unit,
    private val logException: (Throwable) -> Unit,
    private val logValidationFailed: (String) -> Unit,
) {
    /** The name the page reaches this sender under (window.<name>). */
    protected abstract val interfaceName: String

    /**
     * The host check reads the web view on the main thread, so it runs on the sender's own scope;
     * the interface is added on the main thread.
     */
    suspend fun run(): Result<Unit> {
        val valid = withContext(scope.coroutineContext) { isHostValid() }
        if (!valid) {
            // A failed check only logs and returns; nothing is added, so the page cannot reach
            // this sender.
            logValidationFailed("MessageName: register $interfaceName")
            return Result.failure(IllegalStateException("host not valid for $interfaceName"))
        }
        return runCatching {
            // this@PageSender registers the subclass instance itself, so the page sees the
            // subclass's annotated methods.
            withContext(Dispatchers.Main) { addJavascriptInterface(this@PageSender, interfaceName) }
        }.onFailure(logException)
    }

    /** Must be called on the main thread, as WebView.evaluateJavascript requires. */
    protected fun post(script: String) {
        // A throwing evaluateJavascript is logged, not rethrown, so a failed script does not
        // propagate to the caller.
        runCatching { evaluateJavascript(script) }.onFailure(logException)
    }

    /** A call of the page's function [name], where the page has one; [argument] is a JavaScript literal. */
    protected fun callPage(name: String, argument: String = "") =
        post("window && typeof window.$name === 'function' && window.$name($argument)")
}
