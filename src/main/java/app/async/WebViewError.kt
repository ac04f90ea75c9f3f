package app.async

/** A main-frame load that failed: the network's or the server's code and message, and the URL. */
open class WebViewError(
    val code: Int,
    val message: String,
    val url: String,
)

/** A failed load that came without its error (code -1). */
class UnknownWebViewError(code: Int, message: String, url: String) : WebViewError(code, message, url)
