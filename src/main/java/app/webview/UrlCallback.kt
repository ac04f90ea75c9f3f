/*
 * Packs several one-argument WebView callbacks for a WebViewController into one class selected by
 * kind. Kind 0 reports a failed page load, and kind 1 loads a URL in the modal delegate. Kinds 2
 * and 3 ask the delegate to resolve a URI and return whether the page load should go ahead. Kinds
 * 4 to 9 run the argument as JavaScript. Any other kind marks loading as started and, for an
 * allowed host, reapplies the last auth state in the background.
 */
package app.webview

import app.async.Checkout
import app.async.DeepLink
import app.async.ZendaVia
import app.async.NavigationAllowed
import app.async.NavigationBlocked
import app.async.OpenInExternalBrowserEvent
import app.async.TabLink
import app.async.WebViewOption
import app.async.WebViewPageType
import app.core4.capFirstByte
import ch.jalnomex.app.shared.webview.presentation.WebViewPageLoadErrorType
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UrlCallback(val host: WebViewController, val kind: Int) : (Any?) -> Any?
{
    override fun invoke(p1: Any?): Any?
    {
        when (kind)
        {
            0 -> {
                val p1 = p1 as WebViewOption
                // The when has no else branch, so it compiles only because these four cases cover
                // every webViewType.
                val pageType = when (host.webViewType)
                {
                    is DeepLink -> WebViewPageType.Shop
                    is TabLink -> WebViewPageType.Shop
                    Checkout -> WebViewPageType.Checkout
                    ZendaVia -> WebViewPageType.ZendaVia
                }
                // The failure callback runs before the error is logged.
                host.onPageLoadFailed?.invoke()
                // Uses priority as the error code. For example, priority 404 with description Not
                // Found gives: The page failed to load with code '404' and message 'Not Found'.
                // The same URL is passed twice.
                host.logContract.capFirstByte(
                    WebViewPageLoadErrorType("The page failed to load with code '${p1.priority}' and message '" + p1.description + "'"),
                    p1.url,
                    p1.url,
                    p1.priority,
                    pageType
                )
            }
            1 -> {
                val p1 = p1 as String
                val url = p1
                host.modalDelegate?.loadUrl(url)
            }
            2 -> {
                val p1 = p1 as URI
                val uri = p1
                // Defaults to true, so without a modal delegate the load proceeds. Only
                // NavigationBlocked makes it false. Opening in an external browser still returns
                // true.
                var forcePageLoad = true
                host.modalDelegate?.let {
                    when (val result = it.resolveExternalUri(uri)) {
                        NavigationAllowed -> {}
                        NavigationBlocked -> {
                            forcePageLoad = false
                        }
                        is OpenInExternalBrowserEvent -> host.openExternalUrl(
                            host.webView.context, uri, host.webView.url, result.logContext
                        )
                    }
                }
                return forcePageLoad
            }
            3 -> {
                val p1 = p1 as URI
                val uri = p1
                // Same decision as kind 2, except the delegate's resolveUri is used instead of
                // resolveExternalUri.
                var forcePageLoad = true
                host.modalDelegate?.let {
                    when (val result = it.resolveUri(uri)) {
                        NavigationAllowed -> {}
                        NavigationBlocked -> {
                            forcePageLoad = false
                        }
                        is OpenInExternalBrowserEvent -> host.openExternalUrl(
                            host.webView.context, uri, host.webView.url, result.logContext
                        )
                    }
                }
                return forcePageLoad
            }
            4 -> {
                // The script's result is discarded because no callback is given.
                host.webView.evaluateJavascript(p1 as String, null)
            }
            5 -> {
                host.webView.evaluateJavascript(p1 as String, null)
            }
            6 -> {
                host.webView.evaluateJavascript(p1 as String, null)
            }
            7 -> {
                host.webView.evaluateJavascript(p1 as String, null)
            }
            8 -> {
                host.webView.evaluateJavascript(p1 as String, null)
            }
            9 -> {
                host.webView.evaluateJavascript(p1 as String, null)
            }
            else -> {
                val url = p1 as String
                // The flag is set before the host check, so a disallowed URL still marks loading
                // as started.
                host.hasStartedLoadingPage.value = true
                if(host.hostValidator.isAllowed(url)) {
                    // Launched in a fresh scope on the Default dispatcher, so invoke returns
                    // without waiting for the auth state to be applied.
                    CoroutineScope(Dispatchers.Default).launch {
                        host.launchWebViewCoroutine(0)
                    }
                }
            }
        }
        return Unit
    }
}
