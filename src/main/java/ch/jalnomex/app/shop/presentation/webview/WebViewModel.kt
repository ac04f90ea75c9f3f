package ch.jalnomex.app.shop.presentation.webview

import android.Manifest
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.AppError
import analytics.ErrorLogger
import app.async.Checkout
import app.async.DeepLink
import app.async.TabLink
import app.core.toBridgeState
import app.downloads.DownloadViewModel
import app.shop.routing.StateHolder
import app.webbridge.AssistantStateProvider
import app.webbridge.ChangeListener
import app.webbridge.DialogCallbacks
import app.webbridge.NavigationInfo
import app.webbridge.PushNotificationTopic
import app.webbridge.SettingsPage
import app.webbridge.VisualSearchListener
import app.webbridge.WebBridgeCallbacks
import app.webbridge.ZendaViaCloseParams
import app.webview.DownloadStartHandler
import app.webbridge.ZendaViaState
import app.webview.WebViewController
import ch.jalnomex.app.auth.domain.AuthDomainRepository
import ch.jalnomex.app.auth.domain.AuthenticatedSession
import ch.jalnomex.app.shared.Deeplink
import ch.jalnomex.app.shared.appcontract.AppContractCallUnexpected
import ch.jalnomex.app.shared.appcontract.VisualSearchConfiguration
import ch.jalnomex.app.shared.tabs.Tab
import ch.jalnomex.app.shared.webview.WebViewType
import core.UriResolver
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.coroutines.resume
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
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.yield
import app.links.DeeplinkRouter
import mapping.pushNotificationTopicToDetail
import navigation.NavigationController
import notifications.PushPermissionManager
import ui.tab.UiNetworkStateController
import webview.WebViewProvider

@HiltViewModel
class WebViewModel @Inject constructor(
    val tabManager: NavigationController,
    val errorReporter: ErrorLogger,
    val authentication: AuthDomainRepository,
    val uiNetworkStateController: UiNetworkStateController,
    val urlResolver: UriResolver,
    val deeplinkHandler: DeeplinkRouter,
    val zendaViaStateProvider: WebViewStateManager,
    fullscreenViewManager: StateHolder,
    val savedStateHandle: SavedStateHandle,
    private val webViewProvider: WebViewProvider,
    // The page's file downloads (the session's DownloadStartHandler) and the storage permission they wait for.
    val downloads: DownloadViewModel,
    // The page's push topics (activateTopicSubscription and the others), with the notification permission.
    val notificationsHandler: PushPermissionManager,
) : ViewModel(),
    // The page's calls as the tab's session hands them on (WebViewProvider.createWebView):
    // navigation, settings, visual search, the help assistant's state and the push topics.
    WebBridgeCallbacks,
    ChangeListener,
    VisualSearchListener,
    AssistantStateProvider,
    DialogCallbacks {

    /**
     * Read from SavedStateHandle so the view model gets the same arguments as the fragment and
     * keeps them across process recreation.
     */
    val args: WebViewFragmentArgs = WebViewFragmentArgs.fromSavedStateHandle(savedStateHandle)
    val tab: Tab = args.tab

    val webViewType: WebViewType

    val pageState: StateFlow<WebViewController?>

    init {
        val deeplink: Deeplink? = args.deeplink
        // A deeplink gets its own web view type so it does not share or replace the tab's own
        // page.
        webViewType = if (deeplink != null) DeepLink(tab) else TabLink(tab)
        // Without a deeplink the tab path must resolve to a URL; a null result fails construction
        // with "URL is null".
        val url = deeplink?.url
            ?: checkNotNull(urlResolver.resolve(tab.path, emptyList())) { "URL is null" }.toString()
        val referrer = deeplink?.referrer
        // The page exists only while the UI collects it; until the first page arrives the value is
        // null. A session outlives its models: the page's calls go to the model that shows the page now.
        pageState = webViewProvider.createWebView(
            webViewType,
            url,
            referrer.orEmpty(),
            true,
            this,
            this,
            this,
            downloadListener = DownloadStartHandler(downloads),
            onFileChooser = UrlHandler { _, _ -> },
            viewStateCallbacks = this,
            onJsClick = {},
        ).map {
            (it as WebViewController).apply {
                visualSearchDelegate = this@WebViewModel; settingsDelegate = this@WebViewModel
                navigationDelegate = this@WebViewModel; zendaViaDelegate = this@WebViewModel
                topicDelegate = this@WebViewModel
                loginRedirectCallback = ::logIn
                // The page's downloads go to this model's download state, which its screen watches.
                webView.setDownloadListener(DownloadStartHandler(downloads))
                // A page that fails to load while the device is offline takes the UI offline (the shop's offline screen).
                pageErrorCallback = { uiNetworkStateController.refresh() }
            }
        }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
    }

    val toolbarState: StateFlow<String?> = pageState
        .filterNotNull()
        .map { it.webView.title }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    val checkoutState: StateFlow<Boolean> = pageState
        .filterNotNull()
        .mapLatest { it.webViewType == Checkout }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), true)

    val authState = authentication.observeLoginState()
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val loadingState = mutableStateOf(true)

    val eventChannel = Channel<WebViewEvent>()
    val events: Flow<WebViewEvent> = eventChannel.receiveAsFlow()

    val visibilityState = mutableStateOf(false)

    val fullscreenState = derivedStateOf { fullscreenViewManager.flow.value }

    /**
     * Starts as online, so the reload below does not fire on startup; the controller's state flow
     * keeps repeated values from causing reloads.
     */
    val isOnline: StateFlow<Boolean> = uiNetworkStateController.connectivity()
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    // (out: contract.Topic, browser.TopicPicker are in no file of the tree; the page's topic calls
    // reach the session's DialogCallbacks, which this model is)
    // val topicState = mutableStateOf<TopicPicker?>(null)

    val navigatingState = mutableStateOf(false)

    // val topicChangeState = mutableStateOf<Topic?>(null)

    // val secondaryTopicState = mutableStateOf<Topic?>(null)

    init {
        // Deeplinks for this tab go through the same URL classification as links clicked in the
        // page: the page's client loads the shop's links in the page itself (it has no native
        // paths), so each one is loaded in this tab's session (resolveUrl's LoadUrl(url)).
        deeplinkHandler.deeplinkFlow.filter { it.tab == tab }
            .onEach { pageState.filterNotNull().first().loadPage(it.url, null) }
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

        // A login or a logout reloads the page so it shows the new session; a login that the page's
        // login link started opens the page's redirect instead, once.
        // A login or a logout is a change of the kind of the session after its first state.
        authentication.observeLoginState()
            .map { it is AuthenticatedSession }
            .distinctUntilChanged()
            .drop(1)
            .onEach { loggedIn ->
                val redirect = savedStateHandle.remove<String>("redirect_path")
                if (loggedIn && redirect != null) openRedirect(redirect) else reloadWebView()
            }
            .launchIn(viewModelScope)
    }

    /** The page's login link: the app's own login starts, and the page's redirect is kept for its end. */
    fun logIn(redirectUri: String?) {
        savedStateHandle["redirect_path"] = redirectUri
        viewModelScope.launch { authentication.fetchUserData() }
    }

    private suspend fun openRedirect(path: String) {
        val url = urlResolver.resolve(path, emptyList()) ?: return
        pageState.filterNotNull().first().loadPage(url.toString(), null)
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

    fun onNavigateBack() {
        viewModelScope.launch {
            eventChannel.send(WebViewEvent.NavigateBack)
        }
    }

    // region the page's android_navigation calls (NavigationWebBridge), named as it reports them
    override fun onReady() = onNavigateBack() // goBack

    override fun setLoggedIn(value: Boolean) = setTabBarVisible(value) // toggleBottomBarVisibility

    override fun onRequest(params: ZendaViaCloseParams) = closeZendaViaModal(params)

    override fun onOpen(navigationInfo: NavigationInfo) = closeCheckoutModal(navigationInfo)

    // openCheckoutModal names only the path; the checkout opens from this tab.
    override fun onMessage(path: String) = openCheckoutModal(NavigationInfo(tab.toAppTab(), path))

    // This model has no member for gotoTab or togglePullToRefresh.
    override fun onClose(navigationInfo: NavigationInfo) = reportUnexpectedCall("gotoTab: $navigationInfo")

    // openZendaViaModal names the assistant's initial screen; the shop opens the assistant on it.
    override fun onFailure(message: String?) = zendaViaStateProvider.showAssistant(message)

    override fun setDebugMode(value: Boolean) = reportUnexpectedCall("togglePullToRefresh: $value")
    // endregion

    // region the page's android_pushNotifications calls (TopicSubscriptionBridge), named as it reports them
    // activateTopicSubscription: the topic is switched on, with the system's prompt where the permission is
    // undetermined; the page is told how it ended.
    override fun onError(topic: PushNotificationTopic) {
        val activity = webViewProvider.activity?.get() as? ComponentActivity ?: return
        viewModelScope.launch {
            val result = notificationsHandler.requestPermission(activity, pushNotificationTopicToDetail(topic)) {
                requestNotificationPermission(activity)
            }
            pageState.value?.secondaryFlow?.postTopicSubscriptionActivationResult(result)
        }
    }

    // deactivateTopicSubscription
    override fun onDismiss(topic: PushNotificationTopic) = notificationsHandler.disableTopic(pushNotificationTopicToDetail(topic))

    // requestTopicSubscriptionState
    override fun onShow(topic: PushNotificationTopic) {
        val activity = webViewProvider.activity?.get() ?: return
        val state = notificationsHandler.getPermissionStatus(activity, pushNotificationTopicToDetail(topic))
        viewModelScope.launch { pageState.value?.secondaryFlow?.postTopicSubscriptionState(state) }
    }

    /** The system's notification prompt over [activity]; true when the user allows notifications. */
    private suspend fun requestNotificationPermission(activity: ComponentActivity): Boolean =
        suspendCancellableCoroutine { continuation ->
            lateinit var launcher: ActivityResultLauncher<String>
            launcher = activity.activityResultRegistry.register("push_topic_permission", ActivityResultContracts.RequestPermission()) {
                launcher.unregister()
                continuation.resume(it)
            }
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    // endregion

    // openSettings (SettingsBridge)
    override fun onChange(view: SettingsPage) = openView(view)

    // openVisualSearch (VisualSearchBridge)
    override fun onVisualSearchConfigured(configuration: VisualSearchConfiguration) =
        openVisualSearch(configuration)

    // (out: shopui.UriHandling, HandleInWebView, HandleInApp, AppTarget are in no file of the tree)
    // override fun handleUri(uri: URI): UriHandling =
    //     HandleInWebView

    // (out: links.LinkResolver's classify, WebLink, NativeLink and browser.UrlDecision, LoadUrl,
    // UrlHandled are in no file of the tree)
    // /**
    //  * A null URL counts as handled and nothing is loaded. Native links open a path in the app and
    //  * are not loaded in the web view.
    //  */
    // fun resolveUrl(url: String?): UrlDecision {
    //     if (url == null) {
    //         return UrlHandled
    //     }
    //     return when (linkResolver.classify(url)) {
    //         WebLink, is TabLink -> LoadUrl(url)
    //         NativeLink -> {
    //             openPath(url)
    //             UrlHandled
    //         }
    //     }
    // }

    fun setTabBarVisible(
        visible: Boolean
    ) {
        tabManager.tabBarVisible.value = visible
    }

    // (out: as handleUri)
    // override fun handleAppUri(
    //     uri: URI
    // ): UriHandling =
    //     HandleInApp(AppTarget.Shop)

    fun setLoading(
        loading: Boolean
    ) {
        loadingState.value = loading
    }

    fun refresh() = reloadWebView()

    fun closeZendaViaModal(
        params: ZendaViaCloseParams
    ) {
        reportUnexpectedCall("closeZendaViaModal: $params")
    }

    fun onProgress(
        url: String
    ) {
        viewModelScope.launch {
            eventChannel.send(WebViewEvent.WebViewProgress(url))
        }
    }

    // getZendaViaState: the help assistant's shared state as the page reads it.
    override fun getState(): ZendaViaState = zendaViaStateProvider.state.value.toBridgeState()

    fun onPageLoading(
        url: String,
        showLoadingIndicator: Boolean
    ) {
        viewModelScope.launch {
            eventChannel.send(WebViewEvent.PageStarted)
        }
        // The page decides whether a loading indicator is shown while it loads.
        visibilityState.value = showLoadingIndicator
    }

    fun openPath(
        path: String
    ) {
        viewModelScope.launch {
            eventChannel.send(WebViewEvent.OpenPath(path))
        }
    }

    // (out: as topicState)
    // override fun showTopicPicker(
    //     topics: List<Topic>,
    //     callback: TopicSelectionCallback
    // ) {
    //     // Both selection and dismissal clear the picker before notifying the callback, so it
    //     // closes exactly once.
    //     topicState.value = TopicPicker(
    //         topics,
    //         { topic: Topic ->
    //             topicState.value = null
    //             callback.onTopicSelected(topic)
    //         },
    //         {
    //             topicState.value = null
    //             callback.onDismissed()
    //         }
    //     )
    // }

    fun openView(
        view: SettingsPage
    ) {
        viewModelScope.launch {
            eventChannel.send(WebViewEvent.OpenView(view))
        }
    }

    fun openVisualSearch(
        configuration: VisualSearchConfiguration
    ) {
        viewModelScope.launch {
            eventChannel.send(WebViewEvent.VisualSearch(configuration))
        }
    }

    fun closeCheckoutModal(
        navigationInfo: NavigationInfo
    ) {
        reportUnexpectedCall("closeCheckoutModal: $navigationInfo")
    }

    // (out: contract.Topic and shopdomain.toNotificationTopic are in no file of the tree; the page's
    // topics reach notificationsHandler through DialogCallbacks)
    // override fun subscribeToTopic(
    //     topic: Topic
    // ) {
    //     notificationsHandler.subscribe(
    //         toNotificationTopic(topic)
    //     )
    // }

    fun openExternalUrl(
        url: String
    ) {
        viewModelScope.launch {
            eventChannel.send(WebViewEvent.OpenExternalTab(url))
        }
    }

    // (out: as topicState)
    // override fun onTopicChange(
    //     topic: Topic
    // ) {
    //     topicChangeState.value = topic
    // }
    //
    // override fun onSecondaryTopic(
    //     topic: Topic
    // ) {
    //     secondaryTopicState.value = topic
    // }

    fun openCheckoutModal(
        navigationInfo: NavigationInfo
    ) {
        viewModelScope.launch {
            eventChannel.send(WebViewEvent.OpenCheckoutModal(navigationInfo))
        }
    }

    class BackCallbackFinishedAppUnexpectedly :
        AppError("Handle back navigation failed unexpectedly")
}
