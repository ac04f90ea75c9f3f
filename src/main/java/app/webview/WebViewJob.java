/*
 * Nine one-shot WebView operations, run as suspendable tasks on the controller's WebView and
 * chosen by variant. They clear the cache, build a print adapter named after the app, destroy the
 * view, read the current URL, reload the current page with app config headers, or remove one
 * localStorage item through JavaScript. create clones the task for a new continuation and keeps
 * the variant. invoke runs that clone at once. Variants 0, 2 and 7 return Unit from invoke; the
 * others return whatever invokeSuspend produced.
 */
package app.webview;

import android.print.PrintDocumentAdapter;
import android.webkit.WebView;

import app.lambda.EmptyValue;

import app.util.ResultUtils;

import com.galaxusapp.R;

import functions.Function2;

import coroutines.SuspendLambda;

import basics.Unit;

import continuations.Continuation;

import intrinsics.CoroutineSingletons;

public final class WebViewJob extends SuspendLambda implements Function2 {
    public final int variant;
    public final WebViewController controller;

    public WebViewJob(WebViewController webViewController, Continuation continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.controller = webViewController;
    }

    @Override // coroutines.SuspendLambda
    public final Continuation create(Object value, Continuation continuation) {
        switch (this.variant) {
            case 0:
                return new WebViewJob(this.controller, continuation, 0);
            case 1:
                return new WebViewJob(this.controller, continuation, 1);
            case 2:
                return new WebViewJob(this.controller, continuation, 2);
            case 3:
                return new WebViewJob(this.controller, continuation, 3);
            case 4:
                return new WebViewJob(this.controller, continuation, 4);
            case 5:
                return new WebViewJob(this.controller, continuation, 5);
            case 6:
                return new WebViewJob(this.controller, continuation, 6);
            case 7:
                return new WebViewJob(this.controller, continuation, 7);
            default:
                // Any variant not matched above, including negative ones, is copied as 8.
                return new WebViewJob(this.controller, continuation, 8);
        }
    }

    @Override // functions.Function2
    public final Object invoke(Object receiver, Object completion) {
        switch (this.variant) {
            case 0:
                // Variants 0, 2 and 7 produce no value, so invoke returns Unit itself rather than
                // the step's result.
                WebViewJob webViewJob = (WebViewJob) create((EmptyValue) receiver, (Continuation) completion);
                Unit unit = Unit.INSTANCE;
                webViewJob.invokeSuspend(unit);
                return unit;
            case 1:
                // The print adapter built by invokeSuspend is handed back to the caller.
                return ((WebViewJob) create((EmptyValue) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 2:
                WebViewJob webViewJob2 = (WebViewJob) create((EmptyValue) receiver, (Continuation) completion);
                Unit unit2 = Unit.INSTANCE;
                webViewJob2.invokeSuspend(unit2);
                return unit2;
            case 3:
                return ((WebViewJob) create((EmptyValue) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((WebViewJob) create((EmptyValue) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 5:
                return ((WebViewJob) create((EmptyValue) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 6:
                return ((WebViewJob) create((EmptyValue) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 7:
                WebViewJob webViewJob3 = (WebViewJob) create((EmptyValue) receiver, (Continuation) completion);
                Unit unit3 = Unit.INSTANCE;
                webViewJob3.invokeSuspend(unit3);
                return unit3;
            default:
                return ((WebViewJob) create((EmptyValue) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override // coroutines.SuspendLambda
    public final Object invokeSuspend(Object result) {
        Unit emptyValue = Unit.INSTANCE;
        WebViewController webViewController = this.controller;
        // Each variant runs a single operation on the controller's WebView.
        switch (this.variant) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // A failure passed in from the previous step is rethrown before the WebView is
                // touched. Every variant below does the same.
                ResultUtils.throwOnFailure(result);
                // The true argument tells WebView.clearCache to clear disk-cached files as well as
                // the in-memory cache.
                webViewController.webView.clearCache(true);
                return emptyValue;
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                WebView webView = webViewController.webView;
                // The print document name comes from the app name string resource, resolved
                // through the WebView's own Context.
                PrintDocumentAdapter createPrintDocumentAdapter = webView.createPrintDocumentAdapter(webView.getContext().getString(R.string.app_name));
                return createPrintDocumentAdapter;
            case 2:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                // Android does not allow further calls on a destroyed WebView, so no other variant
                // may run on this controller afterwards.
                webViewController.webView.destroy();
                return emptyValue;
            case 3:
                CoroutineSingletons coroutineSingletons4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                // Variants 3, 4, 5 and 8 do the same thing: each returns the current URL, which
                // may be null.
                String url = webViewController.webView.getUrl();
                return url;
            case 4:
                CoroutineSingletons coroutineSingletons5 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                String url2 = webViewController.webView.getUrl();
                return url2;
            case 5:
                CoroutineSingletons coroutineSingletons6 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                String url3 = webViewController.webView.getUrl();
                return url3;
            case 6:
                CoroutineSingletons coroutineSingletons7 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                WebView webView2 = webViewController.webView;
                String url4 = webView2.getUrl();
                // With no current URL, nothing is reloaded and the task returns null instead of
                // Unit. A null result therefore means no reload took place.
                if (url4 != null) {
                    // The consent flow is set to true before the page is reloaded with the headers
                    // from buildAppConfigHeaders.
                    webViewController.consentFlow.updateValue(null, Boolean.TRUE);
                    webView2.loadUrl(url4, webViewController.buildAppConfigHeaders());
                    return emptyValue;
                }
                emptyValue = null;
                return emptyValue;
            case 7:
                CoroutineSingletons coroutineSingletons8 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                // The script runs in the current page. No callback is given, so its result is not
                // read.
                webViewController.webView.evaluateJavascript("localStorage.removeItem('.idt')", null);
                return emptyValue;
            default:
                CoroutineSingletons coroutineSingletons9 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                String url5 = webViewController.webView.getUrl();
                return url5;
        }
    }
}
