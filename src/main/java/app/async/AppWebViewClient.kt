/*
 * Connects an Android WebView's loading and navigation events to the callbacks passed into the
 * constructor. Page start, page finish and history updates are forwarded directly, and main-frame
 * load and HTTP errors are wrapped as WebViewError values. Resource requests on a registered
 * upload route are answered from the captured image in memory instead of the network. Link taps
 * are routed in this order: links the policy rejects go to an installed app or to the external
 * handler, https login and logout links fire their callbacks, and everything else goes to
 * uriHandler or is loaded in place with extraHeaders.
 */
package app.async

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.policy.LoginUrlPolicy
import app.session.LogoutPaths
import com.galaxusapp.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.ByteArrayInputStream
import java.net.URI
import urirouting.UriRouter

class AppWebViewClient(
  private val pageStartHandler: (String) -> Unit,
  private val pageFinishedHandler: () -> Unit,
  private val errorHandler: (WebViewError) -> Unit,
  private val linkMatcher: LoginUrlPolicy,
  private val loginRedirectHandler: (String?) -> Unit,
  private val refreshHandler: () -> Unit,
  private val uriHandler: (URI) -> Boolean,
  private val externalUriHandler: (URI) -> Boolean,
  private val historyListener: (String, Boolean) -> Unit,
  private val config: UriRouter,
  private val extraHeaders: Map<String, String>,
  private val nativeFileUploadHandler: ImageSearchRoutes,
): WebViewClient() {

  override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
    // Both arguments are nullable, so the listener fires only with a real URL, together with
    // whether the view can currently go back.
    if (view != null && url != null) {
      historyListener(url, view.canGoBack())
    }
  }

  override fun onPageFinished(view: WebView?, url: String?) = pageFinishedHandler()

  override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) = pageStartHandler(url)

  override fun onReceivedError(
    view: WebView?,
    request: WebResourceRequest?,
    error: WebResourceError?
  ) {
    // Failures of images, scripts or frames are dropped, as is a null request; only a failed
    // top-level document reaches errorHandler.
    if (request?.isForMainFrame != true) return
    // A null error is still reported as UnknownWebViewError with code -1, so the failing URL
    // always reaches the handler.
    val jsError = when {
      error != null -> WebViewError(
        code = error.errorCode,
        message = error.description.toString(),
        url = request.url.toString(),
      )
      else -> UnknownWebViewError(
        code = -1,
        message = "Unknown WebView Error",
        url = request.url.toString(),
      )
    }
    errorHandler(jsError)
  }

  override fun onReceivedHttpError(
    view: WebView?,
    request: WebResourceRequest?,
    errorResponse: WebResourceResponse?
  ) {
    // The main-frame filter is the same as in onReceivedError: a 404 on a page image is ignored,
    // while a 404 on the page itself reports code 404 with the server's reason phrase.
    if (request?.isForMainFrame != true) return
    val jsError = when {
      errorResponse != null -> {
        WebViewError(
          code = errorResponse.statusCode,
          message = errorResponse.reasonPhrase,
          url = request.url.toString(),
        )
      }
      else -> UnknownWebViewError(
        code = -1,
        message = "Unknown WebView Error",
        url = request.url.toString(),
      )
    }
    errorHandler(jsError)
  }

  override fun onReceivedSslError(view: WebView, handler: SslErrorHandler?, error: SslError?) {
    val url = view.url
    // No handling of its own; the certificate error goes to the default WebViewClient behaviour.
    super.onReceivedSslError(view, handler, error)
  }

  override fun shouldInterceptRequest(
    view: WebView,
    request: WebResourceRequest
  ): WebResourceResponse? {
    val uri = request.url
    // Routes are tried in order. The first matching route with a captured image answers, and a
    // matching route with no image falls through to the next route.
    for (matcher in nativeFileUploadHandler.routes.routes) {
      // only https requests on the registered host and path prefix are served from the pending upload
      val handler = if (uri.scheme == "http" || uri.scheme != "http" && uri.scheme != "https"
        || uri.authority != matcher.host || !uri.path!!.startsWith(matcher.path)) {
        null
      } else {
        matcher.resolver
      }
      if (handler == null) continue
      val body = handler.imageSearchCache.capturedImage?.let { ByteArrayInputStream(it) }
      if (body != null) {
        // The CORS header names the current portal's base URL as the allowed origin; with no
        // portal set, its value is null.
        return WebResourceResponse(
          /* mimeType = */ "image/jpeg",
          /* encoding = */ null,
          /* statusCode = */ 200,
          /* reasonPhrase = */ "OK",
          /* responseHeaders = */ mapOf(
            "Access-Control-Allow-Origin" to handler.portalRepository.currentPortalFlow.value?.baseUrl
          ),
          /* data = */ body,
        )
      }
    }
    // Null lets the WebView fetch the resource normally.
    return null
  }

  override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
    // With no request, false leaves the load to the WebView.
    val uri = request?.url ?: return false
    val url = uri.toString()
    if (!linkMatcher.isAllowed(url)) {
      // A URL that java.net.URI cannot parse returns false, so the WebView loads it itself even
      // though the policy rejected it.
      val externalUri = runCatching { URI.create(url) }.getOrElse { return false }
      val context = view.context
      when (val route = config.route(externalUri)) {
        is KnownApp -> {
          // startActivity throws when no app handles the intent, and onFailure turns that into a
          // dialog whose text is chosen by the route's scheme.
          runCatching {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(externalUri.toString()))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
          }.onFailure {
            // the app for this link is not installed
            val (title, body) = when (route.scheme) {
              KnownScheme.WHATSAPP -> R.string.no_whatsapp_title to R.string.no_whatsapp_body
              KnownScheme.MAIL -> R.string.no_mail_title to R.string.no_mail_body
              KnownScheme.PHONE -> R.string.no_phone_title to R.string.no_phone_body
            }
            MaterialAlertDialogBuilder(context)
              .setTitle(context.resources.getString(title))
              .setMessage(context.resources.getString(body))
              .setCancelable(true)
              .setPositiveButton(R.string.no_app_installed_acknowledge_button) { dialog, _ -> dialog.dismiss() }
              .create()
              .show()
          }
          // True in both outcomes, so the WebView never opens the link itself.
          return true
        }
        is Browser, is Unknown -> return externalUriHandler(externalUri)
      }
    }
    if (uri.scheme.equals("https", ignoreCase = true)) {
      if (url.contains("/customeraccount/login", ignoreCase = true)) {
        loginRedirectHandler(uri.getQueryParameter("redirectUri"))
        return true
      }
      // The logout paths trigger a session refresh instead of navigation.
      if (LogoutPaths.paths.any { url.contains(it, ignoreCase = true) }) {
        refreshHandler()
        return true
      }
    }
    // uriHandler gets the first chance; an exception from URI.create or from the handler counts as
    // not handled.
    val handled = runCatching { uriHandler(URI.create(url)) }.getOrDefault(false)
    if (!handled) {
      // The URL is loaded here rather than by returning false so that extraHeaders go with the
      // request, which is why the method still returns true.
      view.loadUrl(url, extraHeaders)
    }
    return true
  }
}
