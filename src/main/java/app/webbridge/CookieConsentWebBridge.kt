package app.webbridge

import android.webkit.JavascriptInterface
import app.adapters.FunctionReferenceAdapter
import app.compose.ReferenceDispatcher
import app.continuation.LanguageCallbackAdapter
import app.webview.WebViewController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * Hands consent updates from the page to the deep-link handler's coroutine context.
 */
class CookieConsentWebBridge(
    private val isBridgeEnabled: ReferenceDispatcher,
    private val appController: WebViewController,
    private val errorReporter: LanguageCallbackAdapter,
    private val logger: FunctionReferenceAdapter
) {
    @JavascriptInterface
    fun updateCookieConsent(newConsents: String) {
        if (isBridgeEnabled())
            runCatching {
                // Decoding happens on the bridge thread, so malformed JSON is reported before any
                // coroutine starts.
                val newCookieConsents = Json.decodeFromString<CookieConsents>(string = newConsents)
                appController.deepLinkHandler.run {
                    // The replacement runs asynchronously; failures inside the launched coroutine
                    // are not caught by this runCatching.
                    CoroutineScope(context).launch {
                        replaceCookieConsent(cookieConsents = newCookieConsents)
                    }
                }
            }.onFailure {
                errorReporter.report(exception = it)
            }
        else
            logger.log(message = "MessageName: updateCookieConsent, Params: $newConsents")
    }
}
