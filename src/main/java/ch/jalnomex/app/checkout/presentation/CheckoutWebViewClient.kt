/*
 * Forwards the web view's navigation events to CheckoutViewModel, which alone decides on links and
 * reacts to finished loads and errors.
 */
package ch.jalnomex.app.checkout.presentation

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import java.net.URI
import web.Intercepted

/**
 * The checkout web view's client: each link it is about to follow goes to the view model's
 * onInterceptUrl (the web view loads it only when allowed), finished pages to onPageFinished and
 * the page's own HTTP errors to onHttpError.
 */
class CheckoutWebViewClient(private val navigator: CheckoutViewModel) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // A link that is no URI is left to the web view.
        val uri = runCatching { URI(request.url.toString()) }.getOrNull() ?: return false
        // Returning true stops the web view from loading the link; any answer other than
        // Intercepted lets it load.
        return navigator.onInterceptUrl(uri) == Intercepted
    }

    override fun onPageFinished(view: WebView, url: String) {
        navigator.onPageFinished(url, false)
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        // Errors for images, scripts and other subresources are ignored; only the main page's
        // error reaches the view model, with its reason phrase.
        if (request.isForMainFrame) navigator.onHttpError(errorResponse.reasonPhrase)
    }
}
