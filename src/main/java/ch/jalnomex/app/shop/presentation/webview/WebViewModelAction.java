/*
 * Suspend lambda bound to a WebViewModel, where mode picks the work. Mode 0 clears the saved
 * "redirect_path" entry. Mode 1 returns the current page's web view URL. Neither branch suspends,
 * so each result comes straight from invokeSuspend.
 */
package ch.jalnomex.app.shop.presentation.webview;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.webview.WebViewController;

public final class WebViewModelAction extends SuspendLambda implements Function2<Object, Object, Object> {

  public final int mode;

  public final WebViewModel model;

  public WebViewModelAction(WebViewModel webViewModel, Continuation continuation, int i) {
    super(2, continuation);
    this.mode = i;
    this.model = webViewModel;
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    // A new instance keeps this mode and model, so the work chosen at construction survives
    // restarts.
    switch (this.mode) {
      case 0:
        return new WebViewModelAction(this.model, continuation, 0);
      default:
        return new WebViewModelAction(this.model, continuation, 1);
    }
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    switch (this.mode) {
      case 0:
        // Mode 0 runs its work but always returns Unit, whatever invokeSuspend gives.
        WebViewModelAction webViewModelAction = (WebViewModelAction) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        webViewModelAction.invokeSuspend(unit);
        return unit;
      default:
        return ((WebViewModelAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    Object objURL;
    int i = this.mode;
    String str = null;
    WebViewModel webViewModel = this.model;
    switch (i) {
      case 0:
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value carries a failure, before any work runs.
        ResultKt.throwOnFailure(obj);
        // Setting the key to null removes any redirect path kept for later restore.
        webViewModel.getSavedStateHandle().set("redirect_path", null);
        return Unit.INSTANCE;
      default:
        CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // With no page state the result is null; otherwise it is the URL the web view reports.
        WebViewController webViewController = webViewModel.getPageState().getValue();
        if (webViewController == null) {
          objURL = str;
        } else {
          objURL = webViewController.getWebView().getUrl();
        }
        return objURL;
    }
  }
}
