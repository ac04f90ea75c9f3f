/*
 * Suspend lambda with two jobs, picked by variant. Variant 0 handles a Deeplink for
 * CheckoutViewModel: on a secure page it reloads, otherwise it launches a CheckoutViewModelTask in
 * the view model scope. Variant 1 runs in a CoroutineScope and returns the current WebView URL, or
 * null when no controller is set. Neither body suspends, so each call finishes in a single
 * invokeSuspend.
 */
package ch.jalnomex.app.checkout.presentation;

import androidx.lifecycle.ViewModelKt;

import ch.jalnomex.app.shared.Deeplink;

import app.util.ResultUtils;
import app.lambda.CoroutineBuilders;
import concurrency.CoroutineScope;
import continuation.SuspendLambda;
import core.Unit;
import coroutines.Continuation;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import webview.WebViewController;

public final class DeeplinkCollector extends SuspendLambda implements Function2 {
    public final int variant;
    public final CheckoutViewModel viewModel;

    public DeeplinkCollector(CheckoutViewModel checkoutViewModel, Continuation continuation, int i2) {
        super(2, continuation);
        this.variant = i2;
        this.viewModel = checkoutViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.variant) {
            case 0:
                return new DeeplinkCollector(this.viewModel, continuation, 0);
            default:
                return new DeeplinkCollector(this.viewModel, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                // Variant 0 ignores the result of invokeSuspend and returns Unit, because handling
                // a deeplink produces no value.
                DeeplinkCollector collector = (DeeplinkCollector) create((Deeplink) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                collector.invokeSuspend(unit);
                return unit;
            default:
                // Variant 1 returns what invokeSuspend yields, which is the URL string or null.
                return ((DeeplinkCollector) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i2 = this.variant;
        CheckoutViewModel checkoutViewModel = this.viewModel;
        switch (i2) {
            case 0:
                Object obj2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows first if the resumed value holds a failure, before the view model is
                // touched.
                ResultUtils.throwOnFailure(obj);
                if (checkoutViewModel.isSecurePage()) {
                    checkoutViewModel.reload();
                } else {
                    // The task runs on its own coroutine in the view model scope, so this lambda
                    // returns without waiting for it.
                    CoroutineBuilders.launch(ViewModelKt.getViewModelScope(checkoutViewModel), null, new CheckoutViewModelTask(checkoutViewModel, null, 0), 3);
                }
                return Unit.INSTANCE;
            default:
                Object obj3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(obj);
                // The controller in the view model's web view state may be null, and that case
                // yields null instead of a URL.
                WebViewController webViewController = (WebViewController) checkoutViewModel.webViewState.controller.getValue();
                if (webViewController != null) {
                    return webViewController.webView.getUrl();
                }
                return null;
        }
    }
}
