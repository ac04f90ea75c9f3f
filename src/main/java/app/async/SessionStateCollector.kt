/*
 * Suspending function object that converts a screen state to its bridge form and sends it through
 * the session's assistant bridge.
 */
package app.async

import app.core.toBridgeState
import app.webview.WebViewSession
import ch.jalnomex.app.shop.presentation.webview.WebViewScreenState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SessionStateCollector(
    private val session: WebViewSession,
    private val event: WebViewScreenState
) : suspend (CoroutineScope) -> Unit {
    /**
     * withContext suspends the caller until both the conversion and sendState finish on Main, then
     * resumes on the caller's dispatcher.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // the bridge has to be called on the main thread
        withContext(Dispatchers.Main) {
            session.assistantBridge.sendState(event.toBridgeState())
        }
    }
}
