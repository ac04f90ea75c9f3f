/*
 * A suspendable task that loads a URL with extra request headers in the controller's WebView.
 * create copies the URL and headers into a fresh instance bound to the given continuation. invoke
 * builds that copy and runs it at once. invokeSuspend rethrows any failure carried in the result
 * before it calls loadUrl. Variants 0 and 1 do the same work.
 */
package app.webview;

import coroutines.SuspendLambda;

import java.util.Map;

import app.lambda.EmptyValue;

import app.util.ResultUtils;

import functions.Function2;

import basics.Unit;

import continuations.Continuation;

import intrinsics.CoroutineSingletons;

public final class LoadUrlJob extends SuspendLambda implements Function2 {
    public final int variant;
    public final WebViewController controller;
    public final Map headers;
    public final String url;

    public LoadUrlJob(WebViewController webViewController, String str, Map map, Continuation continuation, int variant) {
        // Arity 2 matches the two-argument invoke, which takes the receiver and the completion.
        super(2, continuation);
        this.variant = variant;
        this.controller = webViewController;
        this.url = str;
        this.headers = map;
    }

    @Override // coroutines.SuspendLambda
    public final Continuation create(Object value, Continuation continuation) {
        // A copy made from any non-zero variant gets variant 1.
        switch (this.variant) {
            case 0:
                String str = this.url;
                return new LoadUrlJob(this.controller, str, this.headers, continuation, 0);
            default:
                String str2 = this.url;
                return new LoadUrlJob(this.controller, str2, this.headers, continuation, 1);
        }
    }

    @Override // functions.Function2
    public final Object invoke(Object receiver, Object completion) {
        switch (this.variant) {
            case 0:
                // The receiver is cast to EmptyValue but not otherwise used. The value from
                // invokeSuspend is dropped and Unit is returned, because loading a page yields
                // nothing.
                LoadUrlJob loadUrlJob = (LoadUrlJob) create((EmptyValue) receiver, (Continuation) completion);
                Unit unit = Unit.INSTANCE;
                loadUrlJob.invokeSuspend(unit);
                return unit;
            default:
                LoadUrlJob loadUrlJob2 = (LoadUrlJob) create((EmptyValue) receiver, (Continuation) completion);
                Unit unit2 = Unit.INSTANCE;
                loadUrlJob2.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override // coroutines.SuspendLambda
    public final Object invokeSuspend(Object result) {
        Unit emptyValue = Unit.INSTANCE;
        int variant = this.variant;
        Map map = this.headers;
        String str = this.url;
        WebViewController webViewController = this.controller;
        switch (variant) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // A failed result from the previous step is rethrown here, so the page load never
                // runs after an error.
                ResultUtils.throwOnFailure(result);
                // The headers map goes straight to WebView.loadUrl, so its entries are sent with
                // this request.
                webViewController.webView.loadUrl(str, (Map) map);
                return emptyValue;
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                webViewController.webView.loadUrl(str, (Map) map);
                return emptyValue;
        }
    }
}
