package ch.jalnomex.app.zendavia;

import util.LoggerExtensions;

import deeplink.DeeplinkHandler;

import mapping.MappedStream;

import webview.LogContextTask;
import webview.LoadingTransform;
import webview.LoginRequestTask;
import webview.OpenPathTask;
import webview.ViewModelCallback;
import webview.WebViewProvider;
import webview.WebViewStateProducer;
import webview.WebViewType;

import coroutines.CoroutineBuilders;
import coroutines.DispatcherDefaults;

import transforms.FlatMapTransform;

import streams.ConcurrencyDefaults;
import streams.DataStream;
import streams.DerivedStream;
import streams.MutableEventStream;
import streams.ReadOnlyEventStream;
import streams.SequentialMergeStream;
import streams.SharingStart;
import streams.StateStream;
import streams.Stream;
import streams.Streams;

import merging.ConcurrentMergeStream;

import buffering.OverflowPolicy;

import mainthread.MainDispatcher;

import scheduling.DefaultDispatcher;

import strings.StringHelpers;

import config.AppConfiguration;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import ch.jalnomex.app.auth.domain.AuthenticationController;
import ch.jalnomex.app.shared.appcontract.AppContractCallUnexpected;
import ch.jalnomex.app.shop.presentation.webview.ZendaViaStateProvider;

import contract.AppContract;
import contract.ContainerType;
import contract.NavigationInfo;

import java.net.URI;

import common.UrlAssembler;

import context.EmptyContext;

import logging.LoggableError;
import logging.RemoteLogger;

import state.EqualityPolicy;
import state.MutableValue;
import state.States;

import tracking.Tracker;

import v4.UiNetworkStateController;

/**
 * View model behind the help assistant web view; it is its own AppContract, so calls the page
 * makes land here and any the assistant does not support are logged remotely.
 */
public final class ZendaViaViewModel extends ViewModel implements AppContract {
    public final UrlAssembler urlAssembler;
    public final WebViewProvider webViewProvider;
    public final RemoteLogger remoteLogger;
    public final DeeplinkHandler deeplinkHandler;
    public final ZendaViaStateProvider zendaViaStateProvider;

    public final AuthenticationController authenticationController;

    public final UrlAssembler secondUrlAssembler;

    public final Tracker tracker;

    public final AppConfiguration appConfiguration;

    public final UiNetworkStateController uiNetworkStateController;

    public final DataStream zendaViaState;

    public final StateStream webViewState;

    public final MappedStream webViewEvents;

    public final StateStream loadingState;

    public final MutableValue isRefreshing;

    public final MutableEventStream mutableEvents;

    public final ReadOnlyEventStream events;

    public final MutableValue currentError;

    public final MutableValue isOffline;

    public final MutableValue pendingNavigation;

    public ZendaViaViewModel(UrlAssembler urlAssembler, WebViewProvider webViewProvider, RemoteLogger remoteLogger, DeeplinkHandler deeplinkHandler, ZendaViaStateProvider zendaViaStateProvider, AuthenticationController authenticationController, UrlAssembler secondUrlAssembler, Tracker tracker, AppConfiguration appConfiguration, UiNetworkStateController uiNetworkStateController, SavedStateHandle savedStateHandle) {
        this.urlAssembler = urlAssembler;
        this.webViewProvider = webViewProvider;
        this.remoteLogger = remoteLogger;
        this.deeplinkHandler = deeplinkHandler;
        this.zendaViaStateProvider = zendaViaStateProvider;
        this.authenticationController = authenticationController;
        this.secondUrlAssembler = secondUrlAssembler;
        this.tracker = tracker;
        this.appConfiguration = appConfiguration;
        this.uiNetworkStateController = uiNetworkStateController;
        this.zendaViaState = zendaViaStateProvider.observe(true);
        // The screen cannot open without this argument, so its absence fails at once; a stored
        // null value still passes and selects the plain path.
        if (!savedStateHandle.contains("initialScreen")) {
            throw new IllegalArgumentException("Required argument \"initialScreen\" is missing and does not have an android:defaultValue");
        }
        String initialScreen = (String) savedStateHandle.get("initialScreen");
        // With an initial screen the path carries it as the assistant query value, for example
        // "/webview/help-assistant?assistant=orders"; without one the bare path is used.
        URI full = urlAssembler.assemble(initialScreen != null ? "/webview/help-assistant?assistant=".concat(initialScreen) : "/webview/help-assistant");
        // The web view needs a concrete URL string below, so a null result is treated as a broken
        // invariant and not as a recoverable error.
        if (full == null) { throw new IllegalStateException("assembleUrlFromPath should never fail to return an URL"); }
        String string = full.toString();
        WebViewType webViewType = WebViewType.ZendaVia;
        ViewModelCallback viewModelCallback = new ViewModelCallback(this, 1);
        // The same object serves as every role of the producer, so page callbacks and contract
        // calls all reach this view model.
        this.webViewState = Streams.toStateStream(Streams.create(new WebViewStateProducer(webViewProvider, this, this, this, this, viewModelCallback, string, null)), ViewModelKt.getViewModelScope(this), new SharingStart(), null);
        this.webViewEvents = new MappedStream(new DerivedStream(1, this.webViewState), 1);
        DerivedStream derivedStream = new DerivedStream(1, this.webViewState);
        LoadingTransform loadingTransform = new LoadingTransform(2, null);
        int concurrency = ConcurrencyDefaults.level;
        FlatMapTransform flatMapTransform = new FlatMapTransform(2, derivedStream, loadingTransform);
        // Zero or a negative level cannot drive a merge, so it is rejected before any stream is
        // built.
        if (concurrency <= 0) {
            throw new IllegalArgumentException(StringHelpers.prefixed(concurrency, "Expected positive concurrency level, but had ").toString());
        }
        // A concurrency of one merges the inner streams one after another
        Stream merged = concurrency == 1 ? new SequentialMergeStream(flatMapTransform, 0) : new ConcurrentMergeStream(flatMapTransform, concurrency, EmptyContext.INSTANCE, -2, OverflowPolicy.SUSPEND);
        // Until the merged stream emits, the loading state reads false.
        this.loadingState = Streams.toStateStream(merged, ViewModelKt.getViewModelScope(this), new SharingStart(), Boolean.FALSE);
        this.isRefreshing = States.mutableValueOf(Boolean.FALSE, EqualityPolicy.STRUCTURAL);
        // Events go out through a read only wrapper, so only this class can emit them.
        MutableEventStream mutableEventStream = Streams.mutableEvents(7);
        this.mutableEvents = mutableEventStream;
        this.events = new ReadOnlyEventStream(mutableEventStream);
        EqualityPolicy equalityPolicy = EqualityPolicy.STRUCTURAL;
        this.currentError = States.mutableValueOf(null, equalityPolicy);
        this.isOffline = States.mutableValueOf(Boolean.FALSE, equalityPolicy);
        this.pendingNavigation = States.mutableValueOf(null, equalityPolicy);
    }

    @Override // contract.AppContract
    public final void gotoTab(NavigationInfo navigationInfo) {
        logUnexpectedCall("gotoTab: " + navigationInfo);
    }

    @Override // contract.AppContract
    public final ContainerType getContainerType() {
        return ContainerType.none;
    }

    @Override // contract.AppContract
    public final boolean isModal() {
        return false;
    }

    @Override // contract.AppContract
    public final void requestLogin() {
        CoroutineBuilders.launch(ViewModelKt.getViewModelScope(this), null, new LoginRequestTask(this, null), 3);
    }

    @Override // contract.AppContract
    public final void togglePullToRefresh(boolean enabled) {
        logUnexpectedCall("togglePullToRefresh: " + enabled);
    }

    @Override // contract.AppContract
    public final void goBack() {
        logUnexpectedCall("goBack");
    }

    @Override // contract.AppContract
    public final void openZendaViaModal(String value) {
        logUnexpectedCall("openZendaViaModal");
    }

    @Override // contract.AppContract
    public final void openPath(String path) {
        CoroutineBuilders.launch(ViewModelKt.getViewModelScope(this), null, new OpenPathTask(this, path, null), 3);
    }

    @Override // contract.AppContract
    public final void openCheckoutModal(String path) {
        logUnexpectedCall("openCheckoutModal: ".concat(path));
    }

    @Override // contract.AppContract
    public final void closeCheckoutModal(NavigationInfo navigationInfo) {
        logUnexpectedCall("closeCheckoutModal: " + navigationInfo);
    }

    @Override // contract.AppContract
    public final void openBarcodeScanner() {
        logUnexpectedCall("openBarcodeScanner");
    }

    public final void logUnexpectedCall(String call) {
        DefaultDispatcher defaultDispatcher = DispatcherDefaults.defaultDispatcher;
        // This blocks the calling thread until the main dispatcher returns the context text, so
        // calling it from the main thread itself risks a deadlock if that dispatcher does not run
        // the task inline.
        String description = (String) CoroutineBuilders.runBlocking(MainDispatcher.dispatcher, new LogContextTask(this, null));
        AppContractCallUnexpected appContractCallUnexpected = new AppContractCallUnexpected();
        LoggerExtensions.logError(this.remoteLogger, appContractCallUnexpected, description, call, null, 8);
    }

    /**
     * Error type raised when a link uses a scheme this screen cannot handle.
     */
    public static final class UnknownSchemeError extends LoggableError {
        public UnknownSchemeError(String message) { super(message); }
    }
}
