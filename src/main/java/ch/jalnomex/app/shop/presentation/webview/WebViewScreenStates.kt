package ch.jalnomex.app.shop.presentation.webview

/** The help assistant is closed. */
object WebViewClosed : WebViewScreenState()

/** The help assistant is open on [initialScreen]. */
data class WebViewDataEvent(val initialScreen: String?) : WebViewScreenState()

/** The help assistant went to the background (back from its page). */
object WebViewBack : WebViewScreenState()

/** The help assistant failed and is left. */
object WebViewFailed : WebViewScreenState()
