package ch.jalnomex.app.zendavia;

import analytics.AppError;
import analytics.ErrorLogger;

import app.async.ZendaVia;
import app.links.DeeplinkRouter;
import app.webbridge.DialogCallbacks;
import app.webbridge.NavigationInfo;
import app.webbridge.PushNotificationTopic;
import app.webbridge.WebBridgeCallbacks;
import app.webbridge.ZendaViaCloseParams;
import app.zendavia.LoadHelpUrlLambda;
import app.zendavia.PushTopicSubscriptionLambda;
import app.zendavia.ZendaViaViewModelLambda;

import webview.LogContextTask;
import webview.OpenPathTask;
import webview.WebViewProvider;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import ch.jalnomex.app.auth.domain.AuthDomainRepository;
import ch.jalnomex.app.shared.appcontract.AppContractCallUnexpected;
import ch.jalnomex.app.shop.presentation.webview.UrlHandler;
import ch.jalnomex.app.shop.presentation.webview.WebViewStateManager;

import core.UriResolver;

import dagger.hilt.android.lifecycle.HiltViewModel;

import java.net.URI;

import javax.inject.Inject;

import mapping.PushNotificationTopicMappingKt;
import notifications.PushPermissionManager;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;

import ui.tab.UiNetworkStateController;

/**
 * View model behind the help assistant web view; it takes the page's calls itself (WebBridgeCallbacks), so calls the page
 * makes land here and any the assistant does not support are logged remotely.
 */
@HiltViewModel
public final class ZendaViaViewModel extends ViewModel implements WebBridgeCallbacks, DialogCallbacks {
    public final UriResolver urlAssembler;
    public final WebViewProvider webViewProvider;
    public final ErrorLogger remoteLogger;
    public final DeeplinkRouter deeplinkHandler;
    public final WebViewStateManager zendaViaStateProvider;

    public final AuthDomainRepository authenticationController;

    public final UriResolver secondUrlAssembler;

    // (out: tracking.Tracker and config.AppConfiguration are in no file of the tree; this class
    // never read them)

    public final UiNetworkStateController uiNetworkStateController;

    public final PushPermissionManager pushNotificationsHandler;

    public final StateFlow zendaViaState;

    public final StateFlow webViewState;

    // (out: mapping.MappedStream, streams.DerivedStream are in no file of the tree)
    // public final MappedStream webViewEvents;

    // (out: as webViewEvents)
    // public final StateStream loadingState;

    public final MutableState isRefreshing;

    public final MutableSharedFlow mutableEvents;

    public final SharedFlow events;

    public final MutableState currentError;

    public final MutableState isOffline;

    public final MutableState pendingNavigation;

    /** Set when the page asks to close the assistant (ZendaViaActions). */
    public final MutableState closeRequested = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());

    @Inject
    public ZendaViaViewModel(UriResolver urlAssembler, WebViewProvider webViewProvider, ErrorLogger remoteLogger, DeeplinkRouter deeplinkHandler, WebViewStateManager zendaViaStateProvider, AuthDomainRepository authenticationController, UriResolver secondUrlAssembler, UiNetworkStateController uiNetworkStateController, PushPermissionManager pushNotificationsHandler, SavedStateHandle savedStateHandle) {
        this.urlAssembler = urlAssembler;
        this.webViewProvider = webViewProvider;
        this.remoteLogger = remoteLogger;
        this.deeplinkHandler = deeplinkHandler;
        this.zendaViaStateProvider = zendaViaStateProvider;
        this.authenticationController = authenticationController;
        this.secondUrlAssembler = secondUrlAssembler;
        this.uiNetworkStateController = uiNetworkStateController;
        this.pushNotificationsHandler = pushNotificationsHandler;
        this.zendaViaState = zendaViaStateProvider.getStateFlow();
        // The screen cannot open without this argument, so its absence fails at once; a stored
        // null value still passes and selects the plain path.
        if (!savedStateHandle.contains("initialScreen")) {
            throw new IllegalArgumentException("Required argument \"initialScreen\" is missing and does not have an android:defaultValue");
        }
        String initialScreen = (String) savedStateHandle.get("initialScreen");
        // With an initial screen the path carries it as the assistant query value, for example
        // "/webview/help-assistant?assistant=orders"; without one the bare path is used.
        URI full = urlAssembler.resolve(initialScreen != null ? "/webview/help-assistant?assistant=".concat(initialScreen) : "/webview/help-assistant", CollectionsKt.emptyList());
        // The web view needs a concrete URL string below, so a null result is treated as a broken
        // invariant and not as a recoverable error.
        if (full == null) { throw new IllegalStateException("assembleUrlFromPath should never fail to return an URL"); }
        String string = full.toString();
        // The same object serves as every role of the session (WebViewProvider.createWebView), so
        // page callbacks and contract calls all reach this view model.
        this.webViewState = FlowKt.stateIn(webViewProvider.createWebView(ZendaVia.INSTANCE, string, "", false, this, null, null, this, null, null, null, (UrlHandler) (list, callback) -> { }, this, () -> Unit.INSTANCE, null), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(0L, Long.MAX_VALUE), null);
        // (out: webview.LoadingTransform, transforms.FlatMapTransform, mapping.MappedStream, streams.*
        // and merging.ConcurrentMergeStream are in no file of the tree)
        // this.webViewEvents = new MappedStream(new DerivedStream(1, this.webViewState), 1);
        // DerivedStream derivedStream = new DerivedStream(1, this.webViewState);
        // LoadingTransform loadingTransform = new LoadingTransform(2, null);
        // int concurrency = ConcurrencyDefaults.level;
        // FlatMapTransform flatMapTransform = new FlatMapTransform(2, derivedStream, loadingTransform);
        // // Zero or a negative level cannot drive a merge, so it is rejected before any stream is
        // // built.
        // if (concurrency <= 0) {
        // throw new IllegalArgumentException(StringHelpers.prefixed(concurrency, "Expected positive concurrency level, but had ").toString());
        // }
        // // A concurrency of one merges the inner streams one after another
        // Stream merged = concurrency == 1 ? new SequentialMergeStream(flatMapTransform, 0) : new ConcurrentMergeStream(flatMapTransform, concurrency, EmptyContext.INSTANCE, -2, OverflowPolicy.SUSPEND);
        // // Until the merged stream emits, the loading state reads false.
        // this.loadingState = Streams.toStateStream(merged, ViewModelKt.getViewModelScope(this), new SharingStart(), Boolean.FALSE);
        this.isRefreshing = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
        // Events go out through a read only wrapper, so only this class can emit them.
        MutableSharedFlow mutableEventStream = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        this.mutableEvents = mutableEventStream;
        this.events = FlowKt.asSharedFlow(mutableEventStream);
        this.currentError = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
        this.isOffline = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
        this.pendingNavigation = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
    }

    // contract.AppContract
    public final void gotoTab(NavigationInfo navigationInfo) {
        logUnexpectedCall("gotoTab: " + navigationInfo);
    }

    // (out: contract.ContainerType is in no file of the tree)
    // public final ContainerType getContainerType() {
    //     return ContainerType.none;
    // }

    // contract.AppContract
    public final boolean isModal() {
        return false;
    }

    // contract.AppContract
    public final void requestLogin() {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new ZendaViaViewModelLambda(this, 3));
    }

    // contract.AppContract
    public final void togglePullToRefresh(boolean enabled) {
        logUnexpectedCall("togglePullToRefresh: " + enabled);
    }

    // contract.AppContract
    public final void goBack() {
        logUnexpectedCall("goBack");
    }

    // contract.AppContract
    public final void openZendaViaModal(String value) {
        logUnexpectedCall("openZendaViaModal");
    }

    // contract.AppContract
    public final void openPath(String path) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new OpenPathTask(this, path));
    }

    // contract.AppContract
    public final void openCheckoutModal(String path) {
        logUnexpectedCall("openCheckoutModal: ".concat(path));
    }

    // contract.AppContract
    public final void closeCheckoutModal(NavigationInfo navigationInfo) {
        logUnexpectedCall("closeCheckoutModal: " + navigationInfo);
    }

    // contract.AppContract
    public final void openBarcodeScanner() {
        logUnexpectedCall("openBarcodeScanner");
    }

    /** Closes the assistant: its session goes first, then the state turns Closed. */
    public final void dismiss() {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new ZendaViaViewModelLambda(this, 0));
    }

    /** The page closes the assistant, first opening the path it names, if any. */
    public final void closeZendaViaModal(ZendaViaCloseParams params) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new LoadHelpUrlLambda(params, this, 0));
    }

    // region the page's android_navigation calls (NavigationWebBridge), named as it reports them
    @Override
    public final void onClose(NavigationInfo navigationInfo) { gotoTab(navigationInfo); }

    @Override
    public final void onFailure(String value) { openZendaViaModal(value); }

    @Override
    public final void onMessage(String path) { openCheckoutModal(path); }

    @Override
    public final void onOpen(NavigationInfo navigationInfo) { closeCheckoutModal(navigationInfo); }

    @Override
    public final void onReady() { goBack(); }

    @Override
    public final void onRequest(ZendaViaCloseParams params) { closeZendaViaModal(params); }

    @Override
    public final void setDebugMode(boolean enabled) { togglePullToRefresh(enabled); }

    // This model has no member for toggleBottomBarVisibility.
    @Override
    public final void setLoggedIn(boolean visible) { logUnexpectedCall("toggleBottomBarVisibility: " + visible); }
    // endregion

    // region the page's android_pushNotifications calls (TopicSubscriptionBridge): activation and the state
    // request go to the screen (ZendaViaEventCollector), which asks for the permission and answers the page
    @Override
    public final void onError(PushNotificationTopic topic) { launchTopicEvent(topic, 0); }

    @Override
    public final void onShow(PushNotificationTopic topic) { launchTopicEvent(topic, 1); }

    @Override
    public final void onDismiss(PushNotificationTopic topic) {
        this.pushNotificationsHandler.disableTopic(PushNotificationTopicMappingKt.pushNotificationTopicToDetail(topic));
    }

    private void launchTopicEvent(PushNotificationTopic topic, int caseIndex) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new PushTopicSubscriptionLambda(this, topic, caseIndex));
    }
    // endregion

    public final void logUnexpectedCall(String call) {
        // This blocks the calling thread until the main dispatcher returns the context text, so
        // calling it from the main thread itself risks a deadlock if that dispatcher does not run
        // the task inline.
        String description;
        // runBlocking declares the interruption to Java callers; it goes on unchecked, as from Kotlin.
        try { description = (String) BuildersKt.runBlocking(Dispatchers.getMain(), (Function2) new LogContextTask(this)); } catch (InterruptedException e) { throw new IllegalStateException(e); }
        AppContractCallUnexpected appContractCallUnexpected = new AppContractCallUnexpected();
        this.remoteLogger.report(appContractCallUnexpected, description, call, MapsKt.emptyMap());
    }

    /**
     * Error type raised when a link uses a scheme this screen cannot handle.
     */
    public static final class UnknownSchemeError extends AppError {
        public UnknownSchemeError(String message) { super(message); }
    }
}
