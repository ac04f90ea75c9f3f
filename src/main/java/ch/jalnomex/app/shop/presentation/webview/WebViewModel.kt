package ch.jalnomex.app.shop.presentation.webview

import android.webkit.WebView
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import browser.AppTarget
import browser.DeeplinkWebViewType
import browser.HandleInApp
import browser.HandleInWebView
import browser.LoadUrl
import browser.TabWebViewType
import browser.TopicPicker
import browser.UrlDecision
import browser.UrlHandled
import browser.WebViewCallbacks
import browser.WebViewProvider
import callbacks.TopicSelectionCallback
import ch.jalnomex.app.auth.domain.Authentication
import ch.jalnomex.app.shared.Deeplink
import ch.jalnomex.app.shared.appcontract.AppContractCallUnexpected
import ch.jalnomex.app.shared.appcontract.VisualSearchConfiguration
import ch.jalnomex.app.shared.tabs.Tab
import ch.jalnomex.app.shared.webview.WebViewType
import contract.CheckoutContract
import contract.ContractView
import contract.HelpAssistantContract
import contract.HelpAssistantParams
import contract.HelpAssistantVisibility
import app.webbridge.NavigationInfo
import contract.NotificationContract
import contract.Topic
import contract.TopicContract
import contract.ViewContract
import dagger.hilt.android.lifecycle.HiltViewModel
import deeplinks.DeeplinkHandler
import errorreporting.ErrorReporter
import errorreporting.ReportableException
import fullscreen.FullscreenViewManager
import java.net.URI
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import links.LinkResolver
import links.UrlResolver
import network.UiNetworkStateController
import notifications.NotificationsHandler
import page.WebViewPage
import sharedstate.SharedState
import shopdomain.toNotificationTopic
import shopui.UriHandling
import shopui.toHelpAssistantVisibility
import tabbar.TabManager
import tracking.TrackingService

@HiltViewModel
class WebViewModel @Inject constructor(
    val tabManager: TabManager,
    val errorReporter: ErrorReporter,
    val authentication: Authentication,
    val sharedState: SharedState,
    val uiNetworkStateController: UiNetworkStateController,
    val urlResolver: UrlResolver,
    val deeplinkHandler: DeeplinkHandler,
    val zendaViaStateProvider: ZendaViaStateProvider,
    val linkResolver: LinkResolver,
    val notificationsHandler: NotificationsHandler,
    val trackingService: TrackingService,
    fullscreenViewManager: FullscreenViewManager,
    val savedStateHandle: SavedStateHandle,
    webViewProvider: WebViewProvider
) : ViewModel(),
    TopicContract,
    CheckoutContract,
    HelpAssistantContract,
    WebViewCallbacks,
    WebViewHost,
    NotificationContract,
    ViewContract {

    /**
     * Read from SavedStateHandle so the view model gets the same arguments as the fragment and
     * keeps them across process recreation.
     */
    val args: WebViewFragmentArgs = WebViewFragmentArgs.fromSavedStateHandle(savedStateHandle)
    val tab: Tab = args.tab

    val webViewType: WebViewType

    val pageState: StateFlow<WebViewPage?>

    init {
        val deeplink: Deeplink? = args.deeplink
        // A deeplink gets its own web view type so it does not share or replace the tab's own
        // page.
        webViewType = if (deeplink != null) DeeplinkWebViewType(tab) else TabWebViewType(tab)
        // Without a deeplink the tab path must resolve to a URL; a null result fails construction
        // with "URL is null".
        val url = deeplink?.url
            ?: checkNotNull(urlResolver.buildUrl(tab.path, emptyMap())) { "URL is null" }.toString()
        val referrer = deeplink?.referrer
        // The page exists only while the UI collects it; until the first page arrives the value is
        // null.
        pageState = webViewProvider.webViewStates(
            webViewType,
            url,
            referrer,
            true,
            this,
            this,
            this,
            this,
            this,
            tracker = trackingService,
            contractHandler = this,
            host = this,
            onCreateWindow = { false },
            urlDecider = { resolveUrl(it) },
        ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
    }

    val toolbarState: StateFlow<String?> = pageState
        .filterNotNull()
        .map { it.title }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    val checkoutState: StateFlow<Boolean> = pageState
        .filterNotNull()
        .mapLatest { it.isCheckout }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), true)

    val authState = authentication.loginState()
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val loadingState = mutableStateOf(true)

    val eventChannel = Channel<WebViewEvent>()
    val events: Flow<WebViewEvent> = eventChannel.receiveAsFlow()

    val visibilityState = mutableStateOf(false)

    val fullscreenState = derivedStateOf { fullscreenViewManager.fullscreenViewFor(this) }

    /**
     * Starts as online, so the reload below does not fire on startup; distinctUntilChanged keeps
     * repeated values from causing reloads.
     */
    val isOnline: StateFlow<Boolean> = uiNetworkStateController.connectivity()
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    val topicState = mutableStateOf<TopicPicker?>(null)

    val navigatingState = mutableStateOf(false)

    val topicChangeState = mutableStateOf<Topic?>(null)

    val secondaryTopicState = mutableStateOf<Topic?>(null)

    init {
        // Deeplinks for this tab go through the same URL classification as links clicked in the
        // page.
        deeplinkHandler.deeplinksFor(tab)
            .map { resolveUrl(it.url) }
            .onEach { decision -> webViewProvider.handle(webViewType, decision) }
            .launchIn(viewModelScope)

        // reload the page once the connection comes back
        isOnline
            .drop(1)
            .onEach { yield() }
            .filter { it }
            .onEach { reloadWebView() }
            .launchIn(viewModelScope)

        // Clears the initial loading flag once, when the first page becomes available.
        viewModelScope.launch {
            pageState.filterNotNull().first()
            loadingState.value = false
        }

        // A login or a logout reloads the page so it shows the new session.
        merge(authentication.loggedIn, authentication.loggedOut)
            .onEach { reloadWebView() }
            .launchIn(viewModelScope)
    }

    fun reloadWebView() {
        // The web view is read before the coroutine starts, so the reload targets the page current
        // at call time; with no page nothing happens.
        val webView: WebView? = pageState.value?.webView
        viewModelScope.launch {
            webView?.reload()
        }
    }

    // reports the call together with the URL of the page currently shown
    fun reportUnexpectedCall(message: String) {
        // Blocks the calling thread until the main thread returns the URL, because WebView has to
        // be accessed on the main thread. Calling this from the main thread itself would not
        // return while the main thread is blocked.
        val currentUrl = runBlocking(Dispatchers.Main) {
            pageState.value?.webView?.url
        }
        errorReporter.report(AppContractCallUnexpected(), currentUrl, message)
    }

    override fun onNavigateBack() {
        viewModelScope.launch {
            eventChannel.send(WebViewEvent.NavigateBack)
        }
    }

    override fun handleUri(uri: URI): UriHandling =
        HandleInWebView

    /**
     * A null URL counts as handled and nothing is loaded. Native links open a path in the app and
     * are not loaded in the web view.
     */
    fun resolveUrl(url: String?): UrlDecision {
        if (url == null) {
            return UrlHandled
        }
        return when (linkResolver.classify(url)) {
            WebLink, is TabLink -> LoadUrl(url)
            NativeLink -> {
                openPath(url)
                UrlHandled
            }
        }
    }

    override fun setTabBarVisible(
        visible: Boolean
    ) {
        tabManager.tabBarVisible.value = visible
    }

    override fun handleAppUri(
        uri: URI
    ): UriHandling =
        HandleInApp(AppTarget.Shop)

    override fun setLoading(
        loading: Boolean
    ) {
        loadingState.value = loading
    }

    override fun refresh() = reloadWebView()

    override fun closeZendaViaModal(
        params: HelpAssistantParams
    ) {
        reportUnexpectedCall("closeZendaViaModal: $params")
    }

    override fun onProgress(
        url: String
    ) {
        viewModelScope.launch {
            eventChannel.send(WebViewEvent.WebViewProgress(url))
        }
    }

    override fun zendaViaVisibility(): HelpAssistantVisibility =
        toHelpAssistantVisibility(zendaViaStateProvider.state.value)

    override fun onPageLoading(
        url: String,
        showLoadingIndicator: Boolean
    ) {
        viewModelScope.launch {
            eventChannel.send(WebViewEvent.PageStarted)
        }
        // The page decides whether a loading indicator is shown while it loads.
        visibilityState.value = showLoadingIndicator
    }

    override fun openPath(
        path: String
    ) {
        viewModelScope.launch {
            eventChannel.send(WebViewEvent.OpenPath(path))
        }
    }

    override fun showTopicPicker(
        topics: List<Topic>,
        callback: TopicSelectionCallback
    ) {
        // Both selection and dismissal clear the picker before notifying the callback, so it
        // closes exactly once.
        topicState.value = TopicPicker(
            topics,
            { topic: Topic ->
                topicState.value = null
                callback.onTopicSelected(topic)
            },
            {
                topicState.value = null
                callback.onDismissed()
            }
        )
    }

    override fun openView(
        view: ContractView
    ) {
        viewModelScope.launch {
            eventChannel.send(WebViewEvent.OpenView(view))
        }
    }

    override fun openVisualSearch(
        configuration: VisualSearchConfiguration
    ) {
        viewModelScope.launch {
            eventChannel.send(WebViewEvent.VisualSearch(configuration))
        }
    }

    override fun closeCheckoutModal(
        navigationInfo: NavigationInfo
    ) {
        reportUnexpectedCall("closeCheckoutModal: $navigationInfo")
    }

    override fun subscribeToTopic(
        topic: Topic
    ) {
        notificationsHandler.subscribe(
            toNotificationTopic(topic)
        )
    }

    override fun openExternalUrl(
        url: String
    ) {
        viewModelScope.launch {
            eventChannel.send(WebViewEvent.OpenExternalTab(url))
        }
    }

    override fun onTopicChange(
        topic: Topic
    ) {
        topicChangeState.value = topic
    }

    override fun onSecondaryTopic(
        topic: Topic
    ) {
        secondaryTopicState.value = topic
    }

    override fun openCheckoutModal(
        navigationInfo: NavigationInfo
    ) {
        viewModelScope.launch {
            eventChannel.send(WebViewEvent.OpenCheckoutModal(navigationInfo))
        }
    }

    class BackCallbackFinishedAppUnexpectedly :
        ReportableException("Handle back navigation failed unexpectedly")
}
