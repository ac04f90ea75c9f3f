/*
 * A fun interface, so any lambda that takes the WebView can serve as a command.
 */
package app.webbridge

import android.webkit.WebView

/** A command the controller runs on its web view on the main thread (WebViewController.handleCommand). */
fun interface WebViewCommand {
    fun execute(webView: WebView)
}
