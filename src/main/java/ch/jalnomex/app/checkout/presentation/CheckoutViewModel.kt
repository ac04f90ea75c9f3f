/*
 * Holds the checkout screen's state: it creates a web view for the "url" argument, decides how
 * each link the page requests is loaded, and answers calls from the page's web bridge. Decisions
 * reach the fragment through two flows: navigationEvents carries CheckoutBase events such as app
 * launches and Google Pay starts, and toggleFlow turns true to close the checkout. Compose state
 * tracks whether the last page was on the portal, which back-press mode applies, and the pending
 * Google Pay sheet. Several bridge calls are not acted on and are only reported to the remote
 * logger along with the current page URL.
 */
package ch.jalnomex.app.checkout.presentation

import android.content.Intent
import android.webkit.WebView
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.jalnomex.app.auth.domain.AuthDomainRepository
import ch.jalnomex.app.shared.appcontract.AppContractCallUnexpected
import ch.jalnomex.app.shared.webview.IgnoreNotSecureUrlError
import ch.jalnomex.app.shop.presentation.webview.UrlHandler
import app.links.DeeplinkRouter
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import analytics.ErrorLogger
import navigation.NavigationController
import sheet.PaymentSheetCallback
import web.AllowInWebView
import app.async.Checkout
import web.Intercepted
import webview.WebViewProvider
import web.WebViewTypeParams
import app.webbridge.EventListener
import app.webbridge.ZendaViaCloseParams
import app.webbridge.NavigationInfo
import app.webbridge.GooglePayPaymentInfo as PaymentInfo
import app.webbridge.GooglePayPaymentMethod as PaymentMethod
import app.webbridge.WebBridgeCallbacks
import webcommon.UrlLoadingResult
import app.webview.WebViewController

@HiltViewModel
class CheckoutViewModel @Inject constructor(
    internal val tabManager: NavigationController,
    private val deeplinkHandler: DeeplinkRouter,
    private val remoteLogger: ErrorLogger,
    internal val webViewProvider: WebViewProvider,
    internal val authenticationController: AuthDomainRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel(), WebBridgeCallbacks, EventListener {

    /**
     * With no replay and no buffer, an event emitted while nobody collects is lost, and emit
     * suspends until every current subscriber has taken the event.
     */
    internal val navigationEvents = MutableSharedFlow<CheckoutBase>()
    val navigationFlow = navigationEvents.asSharedFlow()

    /**
     * True while the last finished page was on the current portal. It starts true, so a back press
     * before any page finishes goes to the close popup.
     */
    private val loggerCheckoutUrl = mutableStateOf(true)

    /**
     * The close signal is set true by a deeplink, onOpen, onHttpError or a back press off the
     * portal, and nothing here sets it back to false. Because a StateFlow skips values equal to
     * its current one, only the first true reaches collectors.
     */
    internal val toggleFlow = MutableStateFlow(false)
    val toggleState: StateFlow<Boolean> = toggleFlow.asStateFlow()

    /** Set by the fragment when it was recreated, that is when the user came back to the app. */
    val returnedFromBackground = MutableStateFlow(false)

    /**
     * Back press goes back in web view history instead of closing the checkout while this is true.
     */
    private val pullToRefreshState = mutableStateOf(false)

    val webViewState: StateFlow<WebViewController?>

    init {
        // Construction throws unless savedStateHandle holds a non-null "url" entry.
        require(savedStateHandle.contains("url")) {
            "Required argument \"url\" is missing and does not have an android:defaultValue"
        }
        val url =
            savedStateHandle.get<String>("url")
                ?: throw IllegalArgumentException(
                    "Argument \"url\" is marked as non-null but was passed a null value"
                )
        // Each controller the provider's flow yields gets a CheckoutWebViewClient bound to this
        // view model before it is stored, and the cast throws if anything else is emitted. Eagerly
        // starts collecting at construction; the value stays null until the first controller
        // arrives.
        webViewState =
            webViewProvider
                .createWebView(
                    webViewType = Checkout,
                    url = url,
                    headers = "",
                    actionCreator = this,
                    checkoutViewModel = this,
                    onFileChooser = UrlHandler { _, _ -> },
                    viewStateCallbacks = this,
                    onJsClick = {},
                )
                // This view model is the navigator of its web view: the client hands it the links
                // and the finished pages.
                .map { (it as WebViewController).apply { webView.webViewClient = CheckoutWebViewClient(this@CheckoutViewModel) } }
                .stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = null)
    }

    /**
     * This must stay below the init block that assigns webViewState, because initializers run in
     * order and an earlier one would read the property before it is set.
     */
    val webViewFlow: Flow<WebView> = webViewState.filterNotNull().map { it.webView }

    /**
     * flatMapLatest switches to each new controller's flow and drops the previous one.
     * WhileSubscribed stops the upstream when nobody observes, and false is reported until a
     * controller exists.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val loadingState =
        webViewState
            .filterNotNull()
            .flatMapLatest { it.consentReader } // the controller's loading flag
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), initialValue = false)

    /**
     * Non-null while a payment sheet should show; openGooglePayModal sets it, and each of its two
     * callbacks clears it.
     */
    val paymentSheet = mutableStateOf<WebViewTypeParams?>(null)

    init {
        // Every deeplink emitted while this view model lives closes the checkout, whatever its
        // target.
        deeplinkHandler.deeplinkFlow
            .onEach { toggleFlow.value = true }
            .launchIn(viewModelScope)
    }

    override fun onOpen(navigationInfo: NavigationInfo) { // closeCheckoutModal
        viewModelScope.launch { toggleFlow.emit(true) }
    }

    /**
     * The checkout's web view session ends with it (the provider keeps one session per type), so
     * the next checkout gets a new web view on its own URL.
     */
    override fun onCleared() {
        webViewProvider.sessions.remove(Checkout)?.destroy()
    }

    /**
     * Every new-window request is loaded in the web view, whatever the URI.
     */
    fun onHandleNewWindow(uri: URI): UrlLoadingResult {
        return AllowInWebView
    }

    fun closeCheckoutWithLoggerPopup() {
        viewModelScope.launch { navigationEvents.emit(UrlOpen) }
    }

    fun isOnCheckoutPage(): Boolean {
        return loggerCheckoutUrl.value
    }

    fun logUnexpectedEventCheckout(v: String) {
        // Reads the page URL on the main thread and blocks the calling thread until it is read.
        // The URL is null before a controller exists.
        val currentUrl = runBlocking(Dispatchers.Main) { webViewState.value?.webView?.url }
        remoteLogger.report(AppContractCallUnexpected(), currentUrl, v)
    }

    /**
     * Checks run in priority order: history back when pullToRefreshState is true, then the close
     * popup when on the portal, otherwise a direct close. Example: a page off the portal has
     * finished, so both flags are false, and the back press sets toggleFlow to true.
     */
    fun onBackPressed() {
        when {
            pullToRefreshState.value -> webViewState.value?.webView?.goBack()
            isOnCheckoutPage() -> closeCheckoutWithLoggerPopup()
            else -> viewModelScope.launch { toggleFlow.emit(true) }
        }
    }

    fun onHttpError(error: String) {
        // Any HTTP error closes the checkout, whatever the error text.
        viewModelScope.launch { toggleFlow.emit(true) }
    }

    override fun onReady() { // goBack
        // Bridge calls this screen does not act on are only reported, each with a fixed label and,
        // where one is passed, its argument.
        logUnexpectedEventCheckout("goBack")
    }

    fun openGooglePayModal(airConnectChannels: List<String>, callback: PaymentSheetCallback) {
        // Only one sheet is kept: a second call replaces the pending one, and the earlier
        // callbacks are no longer reachable from paymentSheet.
        paymentSheet.value =
            WebViewTypeParams(
                airConnectChannels,
                { selected ->
                    paymentSheet.value = null
                    // The sheet is cleared before the callback runs, so a sheet the callback opens
                    // again is not wiped afterwards; the same holds for onCancel below.
                    callback.onSelected(selected)
                },
                {
                    paymentSheet.value = null
                    callback.onCancel()
                },
            )
    }

    // (out: NavigationController has no navigate, and no interface of the tree names this call)
    // override fun navigate(navigationInfo: NavigationInfo) {
    //     viewModelScope.launch { tabManager.navigate(navigationInfo) }
    // }

    fun onPageFinished(url: String, shouldDisablePullToRefresh: Boolean) {
        // Whether the finished URL belongs to the current portal decides both the back-press path
        // and the flags below.
        loggerCheckoutUrl.value = deeplinkHandler.isUrlFromCurrentPortal(url)

        // This reads the value set on the line above, so the two lines must stay in this order.
        // Example: a portal page asking to disable refresh gives true && true, which is true.
        pullToRefreshState.value = shouldDisablePullToRefresh && isOnCheckoutPage()
        // Only pages off the portal go on to the script calls below.
        if (isOnCheckoutPage()) return

        // Force TWINT UI to refresh
        webViewState.value?.let { state ->
            state.webView.evaluateJavascript("javascript:window.twintHookActivated=true", null)
            // refreshUI is called only when it exists as a function on window, so pages without it
            // raise no script error.
            state.webView.evaluateJavascript(
                "javascript:window && typeof window.refreshUI === 'function' && window.refreshUI()",
                {},
            )
        }
    }

    override fun onMessage(path: String) { // openCheckoutModal
        logUnexpectedEventCheckout("openCheckoutModal: $path")
    }

    override fun onClose(navigationInfo: NavigationInfo) { // gotoTab
        logUnexpectedEventCheckout("gotoTab: $navigationInfo")
    }

    override fun onEvent(paymentInfo: PaymentInfo) { // initiateGooglePayPayment
        // A when used as a value must be exhaustive, so a new PaymentMethod constant fails to
        // compile until it is mapped here; the page's order is kept.
        val supportedNetworks =
            paymentInfo.supportedPaymentMethods.map { method ->
                when (method) {
                    PaymentMethod.MASTER_CARD -> PaymentMethodType.MASTER_CARD
                    PaymentMethod.VISA -> PaymentMethodType.VISA
                    PaymentMethod.AMERICAN_EXPRESS -> PaymentMethodType.AMERICAN_EXPRESS
                    PaymentMethod.PAY_PAL -> PaymentMethodType.PAY_PAL
                    PaymentMethod.MAESTRO -> PaymentMethodType.MAESTRO
                    PaymentMethod.POST_FINANCE_CARD -> PaymentMethodType.POST_FINANCE_CARD
                    PaymentMethod.DINERS_CLUB -> PaymentMethodType.DINERS_CLUB
                    PaymentMethod.KLARNA -> PaymentMethodType.KLARNA
                }
            }
        val event = StartGooglePay(paymentInfo.mobileToken, ArrayList(supportedNetworks))
        // Reaches the fragment only while it is collecting navigationFlow, because the shared flow
        // keeps no replay.
        viewModelScope.launch { navigationEvents.emit(event) }
    }

    override fun setLoggedIn(visible: Boolean) { // toggleBottomBarVisibility
        logUnexpectedEventCheckout("toggleBottomBarVisibility: $visible")
    }

    override fun setDebugMode(boolean: Boolean) { // togglePullToRefresh
        logUnexpectedEventCheckout("togglePullToRefresh: $boolean")
    }

    /**
     * Order of checks: TWINT intent URIs first, then https stays in the web view, postfinance goes
     * to its app, ignored schemes are only logged, and anything else is opened as an app intent.
     * Only https returns AllowInWebView.
     */
    fun onInterceptUrl(uri: URI): UrlLoadingResult {
        // TWINT payment links are handed over to the TWINT app as intents
        val i =
            kotlin
                .runCatching { Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME) }
                .getOrNull()
        // If parseUri fails, i is null; any action other than the payment action also makes this
        // false. Either way the URI falls through to the scheme checks. Example:
        // intent:#Intent;action=ch.twint.action.TWINT_PAYMENT;end parses with that action and is
        // sent as OpenTwint.
        val isHandlingTwintDeeplink = i?.action == "ch.twint.action.TWINT_PAYMENT"

        // Intercepted is the default, so every branch except https keeps the load out of the web
        // view.
        var result: UrlLoadingResult = Intercepted
        if (isHandlingTwintDeeplink) {
            viewModelScope.launch { navigationEvents.emit(OpenTwint(uri.toString())) }
        } else if (uri.scheme.equals("https", ignoreCase = true)) {
            result = AllowInWebView
        } else if (uri.scheme.equals("postfinance", ignoreCase = true)) {
            viewModelScope.launch { navigationEvents.emit(OpenPostFinance(uri.toString())) }
        } else {
            val scheme: String = uri.scheme
            // Links with these schemes are not opened, only reported
            if (UrlSchemes.IGNORED_SCHEMES.any { scheme.equals(it, ignoreCase = true) }) {
                remoteLogger.report(
                    IgnoreNotSecureUrlError(),
                    webViewState.value?.webView?.url,
                    uri.toString(),
                )
                // Returns Intercepted without emitting, so the link neither loads nor opens an
                // app.
                return result
            }
            viewModelScope.launch {
                // The current page URL goes along with the event so that the fragment can report a
                // failed launch together with the page that started it.
                navigationEvents.emit(OpenAppIntent(uri.toString(), webViewState.value?.webView?.url))
            }
        }
        return result
    }

    override fun onRequest(params: ZendaViaCloseParams) { // closeZendaViaModal
        logUnexpectedEventCheckout("closeZendaViaModal: $params")
    }

    override fun onFailure(args: String?) { // openZendaViaModal
        logUnexpectedEventCheckout("openZendaViaModal")
    }
}
