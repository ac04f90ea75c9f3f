/*
 * Contract for one WebView's session: the view itself, its current URL, sign-in navigation, the
 * assistant state bridge, and the setup, load and teardown calls. The nested Factory builds
 * sessions from a WebView type and its listeners, so callers depend only on this interface.
 */
package app.webview

import android.webkit.DownloadListener
import android.webkit.WebView
import app.async.NavigationTarget
import app.webbridge.AssistantStateProvider
import app.webbridge.ChangeListener
import app.webbridge.DialogCallbacks
import app.webbridge.EventListener
import app.webbridge.VisualSearchListener
import app.webbridge.WebBridgeCallbacks
import app.webbridge.ZendaViaState
import ch.jalnomex.app.shared.webview.WebViewType
import ch.jalnomex.app.shop.presentation.webview.UrlHandler

/**
 * One web view's session as webview.WebViewProvider drives it: the members are those the provider
 * and SessionStateCollector call. The per-WebView controller (WebViewController) is the class
 * meant to implement it.
 */
interface WebViewSession {
    val webView: WebView

    /** Where the session goes when the sign-in state changes; null means nowhere. */
    val configStore: (() -> NavigationTarget)?

    val currentUrl: String

    /** Receives the help assistant's screen states (the ZendaVia session only). */
    val assistantBridge: AssistantBridge

    fun runSetup()

    /**
     * Returns header names mapped to values, the same shape loadUrl takes for its headers.
     */
    fun buildAppConfigHeaders(): Map<String, String>

    /** Loads [url] with [headers]; null clears the page. */
    fun loadUrl(url: String?, headers: Map<String, String> = emptyMap())

    fun close()

    fun destroy()

    /**
     * A fun interface, so a lambda taking a ZendaViaState can serve as the bridge.
     */
    fun interface AssistantBridge {
        fun sendState(state: ZendaViaState)
    }

    /** Builds the session for a type from the values WebViewProvider.createWebView is given. */
    fun interface Factory {
        /**
         * headers is a single String here, while loadUrl takes a map; every nullable parameter may
         * be passed as null.
         */
        fun create(
            showDialogOnBack: Boolean,
            viewStateCallbacks: Any,
            webViewType: WebViewType,
            url: String?,
            headers: String,
            actionCreator: WebBridgeCallbacks,
            onbackcallbacks: ChangeListener?,
            onMessageCallbacks: VisualSearchListener?,
            dialogCallbacks: DialogCallbacks?,
            onJsStatsChange: AssistantStateProvider?,
            checkoutViewModel: EventListener?,
            downloadListener: DownloadListener?,
            onFileChooser: UrlHandler,
            onJsClick: () -> Unit,
            uploadInfo: (() -> Any?)?,
        ): WebViewSession
    }
}
