/*
 * Holds a web view screen's model and nine callbacks, and on each invoke either composes the
 * screen body (classId 0) or calls WebViewScreen again (classId 1). In mode 0 it reads the model's
 * state holders and keeps three reusable objects in composer slots: a back effect, a setup
 * coroutine and two bound method references. It then passes that state, in order, to the back
 * handler, the file upload and download handlers, ModelContent, WebViewContent and the analytics
 * screen binding. The two constructors differ only in the classId they set.
 */
package ch.jalnomex.app.shop.presentation.webview;

import android.webkit.WebView;

import app.dispatch3.z2_2;

import app.util.FileDownloadComposable;
import app.util.WebViewContentKt;
import app.util.WebViewScreenKt;

import app.ui.FileUploadHandlerKt;

public final class WebViewComposable implements jp.e_2 {
    // 0 renders the screen body, 1 re-runs the whole screen on recomposition
    public final int classId;
    public final WebViewModel $model;
    public final jp.a_2 $onBack;
    public final jp.a_2 $onClose;
    public final jp.a_2 $onError;
    public final jp.a_2 $onLoad;
    public final jp.a_2 $onNavigate;
    public final jp.a_2 $onProgress;
    public final jp.a_2 $onRefresh;
    public final jp.c_2 $onSettings;
    public final jp.a_2 $onShare;

    /**
     * Selects classId 0, the body branch; each callback is stored exactly as given, with no null
     * check.
     */
    public WebViewComposable(WebViewModel webViewModel, jp.a_2 onBack, jp.a_2 onRefresh, jp.a_2 onNavigate, jp.a_2 onClose, jp.a_2 onLoad, jp.a_2 onError, jp.a_2 onProgress, jp.a_2 onShare, jp.c_2 onSettings) {
        this.classId = 0;
        this.$model = webViewModel;
        this.$onBack = onBack;
        this.$onRefresh = onRefresh;
        this.$onNavigate = onNavigate;
        this.$onClose = onClose;
        this.$onLoad = onLoad;
        this.$onError = onError;
        this.$onProgress = onProgress;
        this.$onShare = onShare;
        this.$onSettings = onSettings;
    }

    /**
     * The trailing int is never read; it only selects this overload, which sets classId to 1.
     */
    public WebViewComposable(WebViewModel webViewModel, jp.a_2 onBack, jp.a_2 onRefresh, jp.a_2 onNavigate, jp.a_2 onClose, jp.a_2 onLoad, jp.a_2 onError, jp.a_2 onProgress, jp.a_2 onShare, jp.c_2 onSettings, int ignored) {
        this.classId = 1;
        this.$model = webViewModel;
        this.$onBack = onBack;
        this.$onRefresh = onRefresh;
        this.$onNavigate = onNavigate;
        this.$onClose = onClose;
        this.$onLoad = onLoad;
        this.$onError = onError;
        this.$onProgress = onProgress;
        this.$onShare = onShare;
        this.$onSettings = onSettings;
    }

    @Override
    public final Object invoke(Object composerParam, Object changedParam) {
        switch (classId) {
            case 0:
                {
                    m2.n_2 composer = (m2.n_2) composerParam;
                    int changed = (Integer) changedParam;
                    // shouldRender is false only when the low two bits of changed equal 2: changed
                    // = 6 (binary 110) gives 2 and false, and changed = 3 gives true. The result
                    // of R on these two values decides between the body and U.
                    boolean shouldRender = (changed & 3) != 2;
                    int forceFlag = changed & 1;
                    m2.s_2 composerImpl = (m2.s_2) composer;
                    boolean render = composerImpl.R(forceFlag, shouldRender);
                    uo.z_2 unit = uo.z_2.a;
                    if (render) {
                        WebViewModel webViewModel = this.$model;
                        // Each of the three state holders goes through t_2.l with the composer;
                        // the returned holders are read with getValue only further down, just
                        // before WebViewContent.
                        z2_2 webView = m2.t_2.l(webViewModel.toolbarState, composerImpl);
                        z2_2 checkout = m2.t_2.l(webViewModel.checkoutState, composerImpl);
                        z2_2 zendaViaVisible = m2.t_2.l(webViewModel.zendaViaState, composerImpl);
                        Boolean visible = (Boolean) webViewModel.visibilityState.getValue();
                        jp.a_2 onBack = this.$onBack;
                        // The back effect is rebuilt only when h or f returns true for the model
                        // or onBack, or when M returns the m_2.a marker. A new object is stored
                        // with k0; otherwise the object M returned is reused. Each slot below
                        // repeats this check, rebuild and store pattern.
                        boolean backKeysChanged = composerImpl.h(webViewModel) | composerImpl.f(onBack);
                        Object backEffect = composerImpl.M();
                        m2.f_2 empty = m2.m_2.a;
                        if (backKeysChanged || backEffect == empty) {
                            backEffect = new app.coroutine.MultiStepSuspendLambda(webViewModel, onBack, null, 8);
                            composerImpl.k0(backEffect);
                        }
                        // visible is the key for the back effect, while the setup effect below is
                        // keyed on the unit value instead.
                        m2.t_2.f(visible, (jp.e_2) backEffect, composerImpl);
                        jp.a_2 onRefresh = this.$onRefresh;
                        jp.a_2 onNavigate = this.$onNavigate;
                        jp.a_2 onClose = this.$onClose;
                        jp.a_2 onLoad = this.$onLoad;
                        jp.a_2 onError = this.$onError;
                        jp.a_2 onProgress = this.$onProgress;
                        jp.a_2 onShare = this.$onShare;
                        jp.c_2 onSettings = this.$onSettings;
                        // The non-short-circuit | makes h or f run for all nine keys on every
                        // pass, even after an earlier one returns true.
                        boolean setupKeysChanged = composerImpl.h(webViewModel) | composerImpl.f(onRefresh) | composerImpl.f(onNavigate)
                                | composerImpl.f(onClose) | composerImpl.f(onLoad) | composerImpl.f(onError)
                                | composerImpl.f(onProgress) | composerImpl.f(onShare) | composerImpl.f(onSettings);
                        Object setupEffect = composerImpl.M();
                        if (setupKeysChanged || setupEffect == empty) {
                            WebViewSetupCoroutine setup = new WebViewSetupCoroutine(webViewModel, onRefresh, onNavigate, onClose, onLoad, onError, onProgress, onShare, onSettings, null);
                            composerImpl.k0(setup);
                            setupEffect = setup;
                        }
                        m2.t_2.f(unit, (jp.e_2) setupEffect, composerImpl);
                        boolean fullscreen = (Boolean) webViewModel.fullscreenState.getValue();
                        boolean backNavigationChanged = composerImpl.h(webViewModel);
                        Object backNavigation = composerImpl.M();
                        if (backNavigationChanged || backNavigation == empty) {
                            // The reference to the model's handleBackNavigation is rebuilt only
                            // when h on the model returns true or the slot holds the marker, so
                            // NavigationBackHandler gets the same object while h returns false.
                            app.compose.BoundFunctionReference reference = new app.compose.BoundFunctionReference(0, webViewModel, WebViewModel.class, "handleBackNavigation",
                                    "handleBackNavigation()V", 0, 0, 5);
                            composerImpl.k0(reference);
                            backNavigation = reference;
                        }
                        WebViewScreenKt.NavigationBackHandler(fullscreen, (jp.a_2) (pp.e_2) backNavigation, composerImpl, 0);
                        // A null topic value passes the cast unchanged; a value of another type
                        // throws ClassCastException.
                        FileUploadHandlerKt.FileUploadHandler((app.async.FileUploadRequest) webViewModel.topicState.getValue(), composerImpl, 0);
                        FileDownloadComposable.renderFileDownloadState(webViewModel.trackingService, composerImpl, 0);
                        WebViewScreenKt.ModelContent(webViewModel, composerImpl, 0);
                        WebView currentWebView = (WebView) webView.getValue();
                        boolean zendaViaShown = (Boolean) zendaViaVisible.getValue();
                        // These Boolean values are unboxed, so a null in any of these state
                        // holders throws NullPointerException here.
                        boolean loading = (Boolean) webViewModel.loadingState.getValue();
                        boolean checkoutActive = (Boolean) checkout.getValue();
                        boolean refreshChanged = composerImpl.h(webViewModel);
                        Object refresh = composerImpl.M();
                        if (refreshChanged || refresh == empty) {
                            app.compose.BoundFunctionReference reference = new app.compose.BoundFunctionReference(0, webViewModel, WebViewModel.class, "refresh", "refresh()V", 0, 0, 6);
                            composerImpl.k0(reference);
                            refresh = reference;
                        }
                        WebViewContentKt.WebViewContent(currentWebView, zendaViaShown, loading, checkoutActive, (jp.a_2) (pp.e_2) refresh, composerImpl, 0);
                        // Runs last in the body, after WebViewContent, with the screen taken from
                        // the model's tab.
                        ch.jalnomex.app.shared.analytics.AnalyticsEvent.BindScreen(webViewModel.tab.toScreen(), null, composerImpl, 0);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
            default:
                {
                    // Every classId other than 0 lands here; changedParam is not read, and the
                    // flags come from t_2.F(1).
                    m2.n_2 composer = (m2.n_2) composerParam;
                    int updatedFlags = m2.t_2.F(1);
                    WebViewScreenKt.WebViewScreen(this.$model, $onBack, this.$onRefresh, this.$onNavigate, $onClose, this.$onLoad, this.$onError, this.$onProgress, this.$onShare, this.$onSettings, composer, updatedFlags);
                    return uo.z_2.a;
                }
        }
    }
}
