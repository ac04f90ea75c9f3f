package web

import webcommon.UrlLoadingResult

/** The web view loads the link itself. */
data object AllowInWebView : UrlLoadingResult

/** The app took the link (or refused it); the web view does not load it. */
data object Intercepted : UrlLoadingResult
