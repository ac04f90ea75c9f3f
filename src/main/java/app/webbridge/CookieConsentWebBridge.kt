/*
 * Receives cookie consent JSON from the page. When the bridge is enabled, it decodes the JSON and
 * starts replacing the stored consents in a coroutine built on the repository's context. When the
 * bridge is off, it only logs the message.
 */
package app.webbridge

import android.webkit.JavascriptInterface
import app.webview.WebViewController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * Hands consent updates from the page to the consent repository, in the repository's coroutine
 * context.
 */
class CookieConsentWebBridge(
    private val isBridgeEnabled: () -> Boolean,
    private val appController: WebViewController,
    private val errorReporter: (Throwable) -> Unit,
    private val logger: (String) -> Unit,
) {
    @JavascriptInterface
    fun updateCookieConsent(newConsents: String) {
        if (isBridgeEnabled())
            runCatching {
                val newCookieConsents = Json.decodeFromString<CookieConsents>(string = newConsents)
                appController.consentRepository.run {
                    // A new scope is built on each call, so launch returns at once. A throw inside
                    // replaceCookieConsent happens later in that coroutine, outside the
                    // surrounding runCatching.
                    CoroutineScope(context).launch {
                        replaceCookieConsent(cookieConsents = newCookieConsents)
                    }
                }
            }.onFailure {
                errorReporter(it)
            }
        else
            logger("MessageName: updateCookieConsent, Params: $newConsents")
    }
}
