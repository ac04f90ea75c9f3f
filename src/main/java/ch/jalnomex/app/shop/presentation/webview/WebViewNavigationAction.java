/*
 * Suspend lambda bound to a possibly null WebView, where mode picks one navigation step. Mode 0
 * asks whether the view can go back, mode 1 goes back and mode 2 reads the URL. Every branch
 * tolerates a null view and none suspends.
 */
package ch.jalnomex.app.shop.presentation.webview;

import android.webkit.WebView;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class WebViewNavigationAction extends SuspendLambda implements Function2<Object, Object, Object> {

  public final int mode;

  public final WebView view;

  public WebViewNavigationAction(WebView view, Continuation continuation, int i) {
    super(2, continuation);
    this.mode = i;
    this.view = view;
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    switch (this.mode) {
      case 0:
        return new WebViewNavigationAction(this.view, continuation, 0);
      case 1:
        return new WebViewNavigationAction(this.view, continuation, 1);
      default:
        return new WebViewNavigationAction(this.view, continuation, 2);
    }
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    // The scope argument is only passed through create; the work uses just the stored view.
    int i = this.mode;
    CoroutineScope scope = (CoroutineScope) obj;
    Continuation continuation = (Continuation) obj2;
    switch (i) {
      case 0:
        return ((WebViewNavigationAction) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
      case 1:
        // Mode 1 discards the step's result and returns Unit; the other modes return
        // invokeSuspend's value.
        WebViewNavigationAction webViewNavigationAction = (WebViewNavigationAction) create(scope, continuation);
        Unit unit = Unit.INSTANCE;
        webViewNavigationAction.invokeSuspend(unit);
        return unit;
      default:
        return ((WebViewNavigationAction) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    int i = this.mode;
    WebView webView = this.view;
    switch (i) {
      case 0:
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume value before touching the view.
        ResultKt.throwOnFailure(obj);
        // A null view yields false, so callers treat a missing view as having no history.
        return Boolean.valueOf(webView != null && webView.canGoBack());
      case 1:
        CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // With no view, going back is skipped and Unit is still returned.
        if (webView != null) {
          webView.goBack();
        }
        return Unit.INSTANCE;
      default:
        CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Returns null for a missing view, or whatever URL the view reports.
        return webView != null ? webView.getUrl() : null;
    }
  }
}
