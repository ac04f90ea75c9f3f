/*
 * WebViewController runs one WebView for a tab or screen and connects it to the app. During
 * construction it installs a web view client whose callbacks lead back into the controller's
 * callback properties, and it registers twelve JavaScript bridges under window names. Each bridge
 * call is handed to the matching optional delegate; when that delegate is null, the call is logged
 * as unexpected once a page has started. Loads go through loadPage, which adds base64 app-config
 * headers. Auth states are recorded and reach the page through fallbackFlow only while its URL
 * passes the login policy.
 */
package app.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.print.PrintDocumentAdapter
import android.webkit.WebView
import app.analytics.snowplow.ConsentRepository
import app.async.AppWebViewClient
import app.async.ImageSearchRoutes
import app.async.PrintBridge
import app.async.TabLink
import app.async.WebViewError
import app.di.AppVitalsTracker
import app.webview.WebViewJob
import app.logging.ContractLogger
import app.modules.Paginator
import app.policy.LoginUrlPolicy
import app.routing.HostConfig
import app.review.ReviewPrompter
import app.webbridge.AnalyticsBridge
import app.webbridge.AssistantStateProvider
import app.webbridge.AuthBridge
import app.webbridge.BadgeInfoBridge
import app.webbridge.CookieConsentWebBridge
import app.webbridge.HappyInteractionBridge
import app.webbridge.PageInfo
import app.webbridge.SharePageBridge
import app.webbridge.VisualSearchBridge
import app.webbridge.ChangeListener
import app.webbridge.DialogCallbacks
import app.webbridge.EventListener
import app.webbridge.GooglePayBridge
import app.webbridge.GooglePayPaymentInfo
import app.webbridge.ZendaViaBridge
import app.webbridge.ZendaViaCloseParams
import app.webbridge.ZendaViaState
import app.webbridge.NavigationInfo
import app.webbridge.NavigationWebBridge
import app.webbridge.PushNotificationTopic
import app.webbridge.SettingsBridge
import app.webbridge.SettingsPage
import app.webbridge.TopicSubscriptionBridge
import app.webbridge.VisualSearchListener
import app.webbridge.WebBridgeCallbacks
import app.webbridge.WebViewCommand
import app.webbridge.AppContractWebViewConfigValues
import ch.jalnomex.app.auth.domain.AuthDomainRepository
import ch.jalnomex.app.auth.domain.AuthState
import ch.jalnomex.app.auth.domain.AuthenticatedSession
import ch.jalnomex.app.auth.domain.Unauthenticated
import ch.jalnomex.app.shared.appcontract.AppContractCallUnexpected
import ch.jalnomex.app.shared.appcontract.AppContractCallValidationFailed
import ch.jalnomex.app.shared.analytics.EventTracker
import ch.jalnomex.app.shared.appcontract.VisualSearchConfiguration
import ch.jalnomex.app.shared.portal.PortalRepository
import ch.jalnomex.app.shared.tabs.Tab
import ch.jalnomex.app.shared.webview.OpenExternalUrlError
import ch.jalnomex.app.shared.webview.presentation.WebViewPageLoadErrorType
import ch.jalnomex.app.shared.webview.WebViewType
import com.galaxusapp.R
import java.net.URI
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import app.async.NavigationTarget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import navigation.NavigationController
import urirouting.UriRouter

/**
 * The constructor is internal, so only this module builds controllers. webView and currentUrl are
 * also the WebViewSession view of this controller, and currentUrl is the URL that loadInitialUrl
 * loads.
 */
class WebViewController internal constructor(
    override val webView: WebView,
    val webViewType: WebViewType,
    private val hostConfig: HostConfig,
    private val contractLogger: ContractLogger,
    override val currentUrl: String,
    private val loginUrlPolicy: LoginUrlPolicy,
    private val appVitalsTracker: AppVitalsTracker,
    private val webConfig: AppContractWebViewConfigValues,
    // What the page bridges reach: the tab bar's badges, the stored consent, the review prompt,
    // the analytics session and the sign-in state.
    val navigationController: NavigationController,
    val consentRepository: ConsentRepository,
    private val portalRepository: PortalRepository,
    private val reviewPrompter: ReviewPrompter,
    private val eventTracker: EventTracker,
    internal val authenticationController: AuthDomainRepository,
    // The picture the visual search took, served to the page's image upload.
    private val imageSearchRoutes: ImageSearchRoutes,
) : WebBridgeCallbacks, ChangeListener, AssistantStateProvider, DialogCallbacks, EventListener, VisualSearchListener,
    WebViewSession {

    /**
     * getState returns this delegate's state. Without a delegate it logs the call and returns
     * ZendaViaState.closed.
     */
    var zendaViaDelegate: AssistantStateProvider? = null
    /**
     * onEvent forwards Google Pay payment requests here.
     */
    var googlePayDelegate: EventListener? = null
    /**
     * Run from the client's page-start and page-finish callbacks, after the controller's own work
     * for those events.
     */
    var pageStartedCallback: (() -> Unit)? = null
    var pageFinishedCallback: (() -> Unit)? = null
    /** The page's main frame failed to load. */
    var pageErrorCallback: ((WebViewError) -> Unit)? = null
    /** The page asked for the shop's login page (with its redirectUri), which the app shows itself. */
    var loginRedirectCallback: ((String?) -> Unit)? = null
    /** Each history change of the page, with whether it can go back. */
    var historyCallback: ((String, Boolean) -> Unit)? = null
    /**
     * Set by applyAuthState before the URL check, so it holds the latest state even when that
     * state was not sent to the page.
     */
    var lastAuthState: AuthState? = null
    /**
     * Stays false until the client reports the first page start. Until then, reportUnexpectedCall
     * returns without logging, so bridge calls made before any page started leave no log.
     */
    var reportUnexpected: Boolean = false
    /**
     * Receives onReady, onOpen, onClose, onMessage, setLoggedIn, setDebugMode, onRequest and
     * onFailure. Each of these logs an unexpected call when this is null.
     */
    var navigationDelegate: WebBridgeCallbacks? = null
    /**
     * onVisualSearchConfigured, onChange and the three topic callbacks forward to these delegates
     * in the same way.
     */
    var visualSearchDelegate: VisualSearchListener? = null
    var settingsDelegate: ChangeListener? = null
    var topicDelegate: DialogCallbacks? = null
    /** Prints the page's print adapter (the session's provider hands it to MainActivity). */
    var printCallback: (suspend (PrintDocumentAdapter) -> Unit)? = null

    /**
     * True when the controller is built and set back to true by every loadPage call. The client's
     * error callback sets it to false, so readers see false after a main-frame load failure until
     * the next load.
     */
    private val consentFlow = MutableStateFlow(true)
    /**
     * A read-only view, so only this controller can change the flag.
     */
    val consentReader: StateFlow<Boolean> = consentFlow.asStateFlow()

    /**
     * The smart cast reads .tab only when webViewType is a TabLink; any other type counts as not
     * home. It is computed once, because webViewType is a val.
     */
    private val isHomeTab: Boolean = webViewType is TabLink && webViewType.tab == Tab.HOME

    /**
     * Each flow gets its own Default-dispatcher scope plus the same host check, interface
     * registration, script runner and loggers the bridges use. This one runs through
     * runPrimaryFlow, which returns its Result.
     */
    private val primaryFlow = WebViewJob(
        CoroutineScope(Dispatchers.Default),
        ::isCurrentHostValid,
        webView::addJavascriptInterface,
        { script: String -> webView.evaluateJavascript(script, null) },
        contractLogger::logException,
        ::logAppContractCallValidationFailed,
    )

    /**
     * Runs through runSecondaryFlow and is internal so that other code in the module can reach it
     * directly.
     */
    internal val secondaryFlow = Paginator(
        CoroutineScope(Dispatchers.Default),
        ::isCurrentHostValid,
        webView::addJavascriptInterface,
        { script: String -> webView.evaluateJavascript(script, null) },
        contractLogger::logException,
        ::logAppContractCallValidationFailed,
    )

    private val tertiaryFlow = WebViewJob(
        CoroutineScope(Dispatchers.Default),
        ::isCurrentHostValid,
        webView::addJavascriptInterface,
        { script: String -> webView.evaluateJavascript(script, null) },
        contractLogger::logException,
        ::logAppContractCallValidationFailed,
    )

    /**
     * Carries the help assistant's states to the page through assistantBridge.
     */
    private val overlayFlow = Paginator(
        CoroutineScope(Dispatchers.Default),
        ::isCurrentHostValid,
        webView::addJavascriptInterface,
        { script: String -> webView.evaluateJavascript(script, null) },
        contractLogger::logException,
        ::logAppContractCallValidationFailed,
    )

    /**
     * Internal, like secondaryFlow, so that other module code can reach it.
     */
    internal val checkoutFlow = WebViewJob(
        CoroutineScope(Dispatchers.Default),
        ::isCurrentHostValid,
        webView::addJavascriptInterface,
        { script: String -> webView.evaluateJavascript(script, null) },
        contractLogger::logException,
        ::logAppContractCallValidationFailed,
    )

    /**
     * forwardAuthState sends login and logout to the page through this flow.
     */
    private val fallbackFlow = Paginator(
        CoroutineScope(Dispatchers.Default),
        ::isCurrentHostValid,
        webView::addJavascriptInterface,
        { script: String -> webView.evaluateJavascript(script, null) },
        contractLogger::logException,
        ::logAppContractCallValidationFailed,
    )

    // The page's window.print() (printScript, run on each loaded page) makes the page's print adapter.
    private val printBridge = PrintBridge(webView) {
        // The callback hops to the main dispatcher because WebView methods must run on the UI
        // thread.
        CoroutineScope(Dispatchers.Main).launch {
            // The adapter's job name is the app name resource.
            val adapter = webView.createPrintDocumentAdapter(webView.context.getString(R.string.app_name))
            // When printCallback is null, the adapter is built and then dropped.
            printCallback?.invoke(adapter)
        }
    }

    /**
     * The client and the bridges are set up during construction, so they are in place before
     * loadInitialUrl can load anything.
     */
    init {
        // The headers are built once and handed to the client, so that links the client loads
        // itself carry the same x-dg-app-config value that loadPage sends.
        val headers = buildAppConfigHeaders()
        // The client callbacks route back into this controller: a page start lets unexpected
        // calls be reported, a logout page refreshes the session, and links that leave the shop
        // go through openExternalUrl.
        webView.webViewClient = AppWebViewClient(
            { _: String ->
                reportUnexpected = true
                pageStartedCallback?.invoke()
            },
            {
                // The print script runs again on each finished page, because every navigation
                // replaces the page's window.print.
                webView.evaluateJavascript(printBridge.printScript, null)
                pageFinishedCallback?.invoke()
            },
            { error: WebViewError ->
                consentFlow.value = false
                // The consent flag is cleared before logging. The log entry takes the code and
                // message, the failing URL and webViewType as its context.
                contractLogger.logException(
                    WebViewPageLoadErrorType("The page failed to load with code '${error.code}' and message '${error.message}'"),
                    error.url,
                    webViewType.toString(),
                )
                pageErrorCallback?.invoke(error)
            },
            loginUrlPolicy,
            { redirectUri: String? -> loginRedirectCallback?.invoke(redirectUri) },
            { CoroutineScope(Dispatchers.Default).launch { refreshAccessToken() } },
            // Links on the shop's hosts are loaded by the client itself, with the config headers.
            { _: URI -> false },
            { uri: URI ->
                openExternalUrl(webView.context, uri, uri.toString())
                // Returning true marks the link as handled even when no app could open it;
                // openExternalUrl only logs that failure.
                true
            },
            { url: String, canGoBack: Boolean -> historyCallback?.invoke(url, canGoBack) },
            UriRouter(),
            headers,
            imageSearchRoutes,
        )

        // Incoming bridges: the web app calls into these through window.android_*
        val addJavascriptInterface = webView::addJavascriptInterface
        // These references are captured once and shared by all twelve bridges. Each bridge gets
        // this controller as its callback target.
        val hostCheck = ::isCurrentHostValid
        val logValidationFailed = ::logAppContractCallValidationFailed
        val logException = { e: Throwable -> contractLogger.logException(e) }
        // The second argument is the window property the page calls. It does not always match the
        // bridge class name: SettingsBridge becomes android_profile and HappyInteractionBridge
        // becomes android_review.
        addJavascriptInterface(CookieConsentWebBridge(hostCheck, this, logException, logValidationFailed), "android_cookieConsent")
        addJavascriptInterface(BadgeInfoBridge(hostCheck, this, logException, logValidationFailed), "android_badges")
        addJavascriptInterface(NavigationWebBridge(hostCheck, this, logException, logValidationFailed), "android_navigation")
        addJavascriptInterface(SettingsBridge(hostCheck, this, logException, logValidationFailed), "android_profile")
        addJavascriptInterface(SharePageBridge(hostCheck, this, logException, logValidationFailed), "android_share")
        addJavascriptInterface(HappyInteractionBridge(hostCheck, this, logException, logValidationFailed), "android_review")
        addJavascriptInterface(AnalyticsBridge(hostCheck, this, logException, logValidationFailed), "android_analytics")
        addJavascriptInterface(ZendaViaBridge(hostCheck, this, logException, logValidationFailed), "android_zendaVia")
        addJavascriptInterface(TopicSubscriptionBridge(hostCheck, this, logException, logValidationFailed), "android_pushNotifications")
        addJavascriptInterface(GooglePayBridge(hostCheck, this, logException, logValidationFailed), "android_payment")
        addJavascriptInterface(AuthBridge(hostCheck, this, logException, logValidationFailed), "android_authentication")
        addJavascriptInterface(VisualSearchBridge(hostCheck, this, logException, logValidationFailed), "android_visualSearch")
    }

    // The bridges only answer pages served over https from a host accepted by the host config.
    private fun isCurrentHostValid(): Boolean {
        // JavaScript bridge methods run on a WebView background thread, and webView.url must be
        // read on the UI thread, so this blocks on the main dispatcher until the URL is read.
        val url = runBlocking(Dispatchers.Main) { webView.url }
        // A null URL means nothing has loaded yet, and the check returns false.
        if (url != null) {
            // Any failure counts as "not valid": a failed cast of urlPolicy to LoginUrlPolicy makes
            // the check return false and does not throw. The policy itself asks for https.
            return runCatching {
                (hostConfig.urlPolicy as LoginUrlPolicy).isAllowed(url)
            }.getOrDefault(false)
        }
        return false
    }

    private fun logAppContractCallValidationFailed(message: String) {
        // The page's URL is read in the same blocking way and logged with the bridge's validation
        // message.
        val url = runBlocking(Dispatchers.Main) { webView.url }
        contractLogger.logException(AppContractCallValidationFailed(), url, message)
    }

    suspend fun forwardAuthState(authState: AuthState) {
        // This is a when statement, so any AuthState other than these two sends nothing to the
        // page.
        when (authState) {
            is AuthenticatedSession -> {
                // The token is encoded as a quoted, escaped JSON string; the token abc becomes
                // "abc", quotes included.
                val token = Json.encodeToString(String.serializer(), authState.idToken)
                // fallbackFlow is called on the main dispatcher, because it runs scripts in the
                // WebView.
                withContext(Dispatchers.Main) { fallbackFlow.notifyLoggedIn(token) }
            }
            is Unauthenticated -> withContext(Dispatchers.Main) { fallbackFlow.notifyLoggedOut() }
        }
    }

    /**
     * Like every bridge callback below, this forwards to its delegate and returns; otherwise it
     * logs the contract call's name, here with the topic in it.
     */
    override fun onShow(topic: PushNotificationTopic) {
        val delegate = topicDelegate
        if (delegate != null) {
            delegate.onShow(topic)
            return
        }
        reportUnexpectedCall("requestTopicSubscriptionState($topic)")
    }

    @OptIn(ExperimentalEncodingApi::class)
    override fun buildAppConfigHeaders(): Map<String, String> {
        // The whole webConfig is serialized to JSON and then base64-encoded with the standard
        // alphabet and padding. A config serialized as {} would be sent as e30=.
        val encoded = Json.encodeToString(AppContractWebViewConfigValues.serializer(), webConfig)
        return mapOf("x-dg-app-config" to Base64.Default.encode(encoded.encodeToByteArray()))
    }

    override fun getState(): ZendaViaState {
        val delegate = zendaViaDelegate
        if (delegate != null) return delegate.state
        reportUnexpectedCall("getZendaViaState")
        return ZendaViaState.closed
    }

    /**
     * The flow's Result is returned to the caller as is; nothing here inspects it.
     */
    suspend fun runPrimaryFlow(): Result<Unit> = primaryFlow.run()

    fun loadInitialUrl(referer: String?) {
        // loadPage only launches the load on the main thread and returns at once, so the vitals
        // steps below run before the page has loaded.
        loadPage(currentUrl, referer)
        if (isHomeTab) {
            // Only on the home tab, and only when this is not the first launch and no cold start
            // is marked yet, the start time is stamped and cold start is set. This stops later
            // home-tab loads from resetting the timer.
            if (!appVitalsTracker.isFirstLaunch && !appVitalsTracker.isColdStart) {
                appVitalsTracker.startTimeMillis = System.currentTimeMillis()
                appVitalsTracker.isColdStart = true
            }
        }
    }

    // region WebBridgeCallbacks

    override fun onReady() {
        // navigationDelegate is a WebBridgeCallbacks (the casts below stay from the obfuscated
        // type it had).
        val delegate = navigationDelegate
        if (delegate != null) {
            (delegate as WebBridgeCallbacks).onReady()
            return
        }
        // The name logged for onReady is goBack. The names in the bridge callbacks are contract
        // call names, not the Kotlin method names.
        reportUnexpectedCall("goBack")
    }

    fun loadPage(url: String, referer: String?) {
        // Each load resets the consent flag to true. The web view client clears it on its error
        // path.
        consentFlow.value = true
        // headers + pair builds a new map. With a referer the load sends two headers:
        // x-dg-app-config and Referer.
        val headers = buildAppConfigHeaders()
        val withReferer = if (referer != null) headers + ("Referer" to referer) else headers
        // Launching on the main dispatcher lets loadPage be called from any thread, but the load
        // happens after this method returns.
        CoroutineScope(Dispatchers.Main).launch { webView.loadUrl(url, withReferer) }
    }

    private fun reportUnexpectedCall(message: String) {
        if (!reportUnexpected) return
        // The URL is read only after the early return, so nothing blocks on the main thread while
        // reporting is off.
        val unexpectedUrl = runBlocking(Dispatchers.Main) { webView.url }
        val error = AppContractCallUnexpected()
        contractLogger.logException(error, unexpectedUrl, message)
    }

    override fun onVisualSearchConfigured(configuration: VisualSearchConfiguration) {
        val delegate = visualSearchDelegate
        if (delegate != null) {
            delegate.onVisualSearchConfigured(configuration)
            return
        }
        reportUnexpectedCall("openVisualSearch")
    }

    override fun onDismiss(topic: PushNotificationTopic) {
        val delegate = topicDelegate
        if (delegate != null) {
            delegate.onDismiss(topic)
            return
        }
        reportUnexpectedCall("deactivateTopicSubscription($topic)")
    }

    override fun onOpen(navigationInfo: NavigationInfo) {
        val delegate = navigationDelegate
        if (delegate != null) {
            (delegate as WebBridgeCallbacks).onOpen(navigationInfo)
            return
        }
        reportUnexpectedCall("closeCheckoutModal: $navigationInfo")
    }

    // Called by the web view client for links that leave the shop's pages.
    private fun openExternalUrl(context: Context, uri: URI, targetUrl: String) {
        // runCatching catches a failed startActivity, for example when no installed app can handle
        // the link's scheme.
        val result = runCatching {
            val uriString = uri.toString()
            val parsed = Uri.parse(uriString)
            context.startActivity(Intent(Intent.ACTION_VIEW, parsed))
        }
        if (result.exceptionOrNull() != null) {
            val error = OpenExternalUrlError()
            // Called from the web view client's callback on the UI thread, so the URL is read
            // directly here, not through runBlocking.
            val url = webView.url
            contractLogger.logException(error, url, targetUrl)
        }
    }

    override fun onMessage(path: String) {
        val delegate = navigationDelegate
        if (delegate != null) {
            (delegate as WebBridgeCallbacks).onMessage(path)
            return
        }
        reportUnexpectedCall("openCheckoutModal: $path")
    }

    override fun onError(topic: PushNotificationTopic) {
        val delegate = topicDelegate
        if (delegate != null) {
            delegate.onError(topic)
            return
        }
        reportUnexpectedCall("activateTopicSubscription($topic)")
    }

    override fun onClose(navigationInfo: NavigationInfo) {
        val delegate = navigationDelegate
        if (delegate != null) {
            (delegate as WebBridgeCallbacks).onClose(navigationInfo)
            return
        }
        reportUnexpectedCall("gotoTab: $navigationInfo")
    }

    /**
     * A suspending counterpart of the blocking URL reads: it suspends the caller until the main
     * thread returns the URL.
     */
    suspend fun getCurrentUrl(): String? = withContext(Dispatchers.Main) { webView.url }

    override fun onEvent(paymentInfo: GooglePayPaymentInfo) {
        val delegate = googlePayDelegate
        if (delegate != null) {
            delegate.onEvent(paymentInfo)
            return
        }
        reportUnexpectedCall("initiateGooglePayPayment")
    }

    override fun setLoggedIn(value: Boolean) {
        val delegate = navigationDelegate
        if (delegate != null) {
            (delegate as WebBridgeCallbacks).setLoggedIn(value)
            return
        }
        reportUnexpectedCall("toggleBottomBar")
    }

    /**
     * Unlike runPrimaryFlow, the flow's outcome is not returned.
     */
    suspend fun runSecondaryFlow() {
        secondaryFlow.run()
    }

    override fun setDebugMode(value: Boolean) {
        val delegate = navigationDelegate
        if (delegate != null) {
            (delegate as WebBridgeCallbacks).setDebugMode(value)
            return
        }
        reportUnexpectedCall("togglePullToRefresh: $value")
    }

    // Auth changes are only forwarded while the page is on a URL accepted by the login policy.
    suspend fun applyAuthState(authState: AuthState) {
        lastAuthState = authState
        // The URL is read on the main dispatcher. If it is null, or the login policy rejects it,
        // the state is only recorded in lastAuthState.
        val url = withContext(Dispatchers.Main) { webView.url }
        if (url != null && loginUrlPolicy.isAllowed(url)) {
            forwardAuthState(authState)
        }
    }

    suspend fun handleCommand(command: WebViewCommand) {
        // Commands run on the main dispatcher, because they act directly on the WebView.
        withContext(Dispatchers.Main) { command.execute(webView) }
    }

    override fun onChange(view: SettingsPage) {
        val delegate = settingsDelegate
        if (delegate != null) {
            delegate.onChange(view)
            return
        }
        // The logged name includes the settings page that was asked for.
        reportUnexpectedCall("openSettings: $view")
    }

    override fun onRequest(params: ZendaViaCloseParams) {
        val delegate = navigationDelegate
        if (delegate != null) {
            (delegate as WebBridgeCallbacks).onRequest(params)
            return
        }
        reportUnexpectedCall("closeZendaViaModal: $params")
    }

    override fun onFailure(message: String?) {
        val delegate = navigationDelegate
        if (delegate != null) {
            (delegate as WebBridgeCallbacks).onFailure(message)
            return
        }
        // The name logged for onFailure is openZendaViaModal; the failure message is not included.
        reportUnexpectedCall("openZendaViaModal")
    }
    // endregion

    // region WebViewSession

    /** This controller names no target for sign-in changes, so the provider only calls runSetup. */
    override val configStore: (() -> NavigationTarget)? = null

    /** The help assistant's states go to its page (see Paginator.postZendaViaState). */
    override val assistantBridge = WebViewSession.AssistantBridge(overlayFlow::postZendaViaState)

    /** The client and the bridges are set up at construction; there is nothing to set up again. */
    override fun runSetup() {}

    override fun loadUrl(url: String?, headers: Map<String, String>) {
        // A null URL loads about:blank with the given headers, so callers can clear the view
        // through the same call.
        webView.loadUrl(url ?: "about:blank", headers)
    }

    override fun close() {
        // Only the current load stops. The view, its client and its bridges stay usable.
        webView.stopLoading()
    }

    override fun destroy() {
        // After destroy the WebView must not be used again, including by the flows and the
        // blocking URL reads.
        webView.destroy()
    }
    // endregion

    // region page bridges (android_badges, android_cookieConsent, android_share, android_review,
    // android_analytics, android_authentication)

    /** The page's URL and title go to the system's share chooser. */
    internal fun sharePage(pageInfo: PageInfo) {
        // The subject carries the page title and the body text carries the URL.
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, pageInfo.title)
            .putExtra(Intent.EXTRA_TEXT, pageInfo.url)
        // The chooser uses the page title as its heading.
        val chooser = Intent.createChooser(send, pageInfo.title)
        // The web view is built on the application context when no activity is set.
        if (webView.context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The chooser opens from the WebView's context. That context is not always an activity,
        // which is why the new-task flag above is needed.
        webView.context.startActivity(chooser)
    }

    /** A happy moment on the page (an order placed, say) may ask for a store review. */
    fun sendHappyInteraction(trigger: String) {
        // This is fire-and-forget on a new Default scope: the bridge call returns at once, and
        // reviewPrompter decides whether a prompt is shown.
        CoroutineScope(Dispatchers.Default).launch { reviewPrompter.maybeRequestReview(trigger) }
    }

    fun trackUpdatedWebSessionId(updatedSessionId: String) {
        // The page's new analytics session id goes straight to the event tracker.
        eventTracker.trackSessionUpdate(updatedSessionId)
    }

    /** The page's token ran out: the session is refreshed and the new state sent to the page. */
    suspend fun refreshAccessToken() {
        // The session is checked first and the first login state is read after that.
        // applyAuthState then sends it only if the page is on a URL the login policy accepts.
        authenticationController.checkSession()
        applyAuthState(authenticationController.observeLoginState().first())
    }
    // endregion
}
