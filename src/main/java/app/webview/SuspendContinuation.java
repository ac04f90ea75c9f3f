/*
 * Continuation used to resume the controller's runOverlayFlow. It keeps the latest result and the
 * label between suspensions. When resumed, it sets the resumption bit and re-enters runOverlayFlow
 * with itself.
 */
package app.webview;

import coroutines.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public final WebViewController controller;
    public int label;
    public Object result;

    public SuspendContinuation(WebViewController webViewController, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.controller = webViewController;
    }

    @Override // coroutines.ContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks the label as a resumed call.
        this.label |= Integer.MIN_VALUE;
        return this.controller.runOverlayFlow(this);
    }
}
