/*
 * Supplies one ManagedWebView per WebViewType to a coroutine producer, building and configuring it
 * on first use and reusing the instance cached in webViewManager afterwards. run takes the cached
 * view or creates one from the manager's dependencies and activity context. It then attaches this
 * caller's listeners and handlers, applies the auth state and loads initialUrl if the view has no
 * page yet, and emits the view. It then suspends until the consumer closes, marks the view
 * detached, and leaves it in the cache for later runs.
 */
package app.async

import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import bridge.AppTab
import bridge.ClientHandler
import bridge.ErrorHandler
import bridge.NavigationCallbacks
import bridge.NavigationListener
import bridge.PermissionHandler
import bridge.ResourceHandler
import bridge.WebAppConfig
import bridge.WebAppTabConfig
import browser.ManagedWebView
import browser.WebDownloadListener
import ch.jalnomex.app.shared.webview.WebViewType
import ch.jalnomex.app.shop.presentation.webview.AppWebChromeClient
import ch.jalnomex.app.shop.presentation.webview.ChromeClientHandler
import download.DownloadHandler
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * Nullable handlers replace the managed view's current ones only when given, so null keeps
 * whatever a cached view already has; onPageCallback is the exception and is always assigned.
 */
class WebViewLoader(
    private val shouldPrepare: Boolean,
    private val webViewManager: WebViewManager,
    private val webViewType: WebViewType,

    private val onStateChanged: WebViewStateListener,
    private val onNavigation: NavigationListener,

    private val clientHandler: ClientHandler?,
    private val navigationCallbacks: NavigationCallbacks?,
    private val resourceHandler: ResourceHandler?,
    private val permissionHandler: PermissionHandler?,
    private val errorHandler: ErrorHandler?,
    private val downloadListener: DownloadHandler?,
    private val chromeClientHandler: ChromeClientHandler,
    private val onPageCallback: (() -> Unit)?,
    private val onLoadCallback: (() -> Unit)?,

    private val initialUrl: String,
    private val tag: String
) {
    @OptIn(ExperimentalEncodingApi::class)
    suspend fun ProducerScope<ManagedWebView>.run() {
        if (!shouldPrepare) {
            webViewManager.prepare(webViewType)
        }
        // The run block executes only on a cache miss, and its result is stored under webViewType
        // before it is returned.
        val webView = webViewManager.webViews[webViewType]
            ?: run {
                // The destructuring is positional, so it depends on the component order of
                // dependencies; reordering those properties would silently swap values of the same
                // type.
                val (
                    endpoints,
                    scope,
                    baseUrl,
                    sender,
                    refreshHandler,
                    overlayController,
                    baseUriHandler,
                    webHistoryListener,
                    sharePrintDocumentJob,
                    appFeatureFlagRepository,
                    webViewHeaderService,
                    nativeFileUpload,
                    dispatchers,
                    passkeysRepository
                ) = webViewManager.dependencies

                // Building needs a live activity context; when it is missing, run throws before
                // anything is cached.
                val context = webViewManager.activityContext?.get()
                    ?: throw IllegalStateException("activity context is not set")

                // Primary and secondary views have no tab, while tab and tab-detail views use
                // their own tab; WebAppTabConfig's flag is true only for PrimaryWebView.
                val tab = when (webViewType) {
                    PrimaryWebView -> AppTab.none
                    SecondaryWebView -> AppTab.none
                    is TabWebView -> webViewType.tab.toAppTab()
                    is TabDetailWebView -> webViewType.tab.toAppTab()
                }

                val webViewConfig = WebAppConfig(WebAppTabConfig(tab, webViewType == PrimaryWebView))
                val view = WebView(context)
                // JavaScript and DOM storage are enabled, file and content access is blocked, and
                // pinch zoom works without on-screen controls.
                view.settings.apply {
                    domStorageEnabled = true
                    javaScriptEnabled = true
                    javaScriptCanOpenWindowsAutomatically = false
                    cacheMode = WebSettings.LOAD_DEFAULT
                    allowContentAccess = false
                    allowFileAccess = false
                    defaultTextEncodingName = Charsets.UTF_8.displayName()
                    builtInZoomControls = true
                    displayZoomControls = false
                }
                view.overScrollMode = View.OVER_SCROLL_NEVER

                // The web app reads the app flags and its config (Base64 JSON) from the user agent
                val userAgent = view.settings.userAgentString + ";"
                // The user agent ends up as "<default
                // agent>;DG-app=true;DG-app-platform=android;DG-app-config-values=<Base64 of this
                // JSON>;".
                val configJson = Json.encodeToString(WebAppConfig.serializer(), webViewConfig)
                val configValues = "DG-app-config-values=" + Base64.encode(configJson.encodeToByteArray()) + ";"
                val appValues = "DG-app=true;DG-app-platform=android;" + configValues
                view.settings.userAgentString = userAgent + appValues
                // Third-party cookies are accepted for this view only.
                CookieManager.getInstance().setAcceptThirdPartyCookies(view, true)
                endpoints.analytics.subscribeToWebViewEvents(view)

                ManagedWebView(
                    view,
                    webViewType,
                    scope,
                    baseUrl,
                    tag,
                    sender,
                    refreshHandler,
                    overlayController,
                    webViewManager::sharePrintDocumentJob,
                    baseUriHandler,
                    webHistoryListener,
                    appFeatureFlagRepository,
                    webViewHeaderService,
                    sharePrintDocumentJob,
                    nativeFileUpload,
                    webViewConfig,
                    dispatchers,
                    passkeysRepository
                ).also { webViewManager.webViews[webViewType] = it }
            }
        val view = webView.webView
        // A reused view gets its listeners overwritten on each run, so the most recent caller's
        // callbacks are the ones that fire.
        webView.onStateChanged = onStateChanged
        webView.isAttached = true
        webView.onNavigation = onNavigation
        clientHandler?.let { webView.clientHandler = it }
        navigationCallbacks?.let { webView.navigationCallbacks = it }
        resourceHandler?.let { webView.resourceHandler = it }
        permissionHandler?.let { webView.permissionHandler = it }
        errorHandler?.let { webView.errorHandler = it }
        downloadListener?.let { view.setDownloadListener(WebDownloadListener(it)) }
        // Each run installs a new chrome client wired to the view's own fullscreen controller.
        view.webChromeClient = AppWebChromeClient(
            chromeClientHandler = chromeClientHandler,
            showFullscreenView = webView.fullscreenController::showFullscreenView,
            hideFullscreenView = webView.fullscreenController::hideFullscreenView,
        )
        webView.onPageCallback = onPageCallback
        onLoadCallback?.let { webView.onLoadCallback = it }
        // Only a view that has never loaded a URL gets the auth state and initialUrl; a reused
        // view keeps its page, and initialUrl is ignored.
        if (view.url == null) {
            val authStateLoader = webViewManager.authStateLoader
            // The auth state is loaded on the IO dispatcher and applied before the first load is
            // started.
            val authState = withContext(authStateLoader.dispatchers.io) { authStateLoader.load() }
            webView.applyAuthState(authState)
            webView.load(initialUrl)
        }
        send(webView)
        // Suspends until the channel is closed or cancelled; isAttached then turns false, but the
        // listeners stay set on the cached view.
        awaitClose { webView.isAttached = false }
    }
}
