/*
 * Continuation for the controller's runPrimaryFlow. When resumed, it records the result, flags the
 * label and calls runPrimaryFlow again with itself.
 */
package app.webview;

import coroutines.ContinuationImpl;

import basics.Result;

import intrinsics.CoroutineSingletons;

public final class ResultContinuation extends ContinuationImpl {
    public final WebViewController controller;
    public int label;
    public Object result;

    public ResultContinuation(WebViewController webViewController, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.controller = webViewController;
    }

    @Override // coroutines.ContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks the label as a resumed call.
        this.label |= Integer.MIN_VALUE;
        Object runPrimaryFlow = this.controller.runPrimaryFlow(this);
        // The suspended marker passes through unwrapped so the caller still sees the suspension.
        // Any other value is wrapped in a Result.
        return runPrimaryFlow == CoroutineSingletons.COROUTINE_SUSPENDED ? runPrimaryFlow : new Result(runPrimaryFlow);
    }
}
