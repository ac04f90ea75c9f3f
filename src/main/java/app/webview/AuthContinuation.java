/*
 * Holds the suspended state of the controller's handleAuthChange call. When resumed, it stores the
 * incoming result, flags the label and re-enters that method with itself as the continuation.
 */
package app.webview;

import coroutines.ContinuationImpl;

import ch.jalnomex.app.auth.domain.AuthState;

public final class AuthContinuation extends ContinuationImpl {
    /**
     * This value is kept across a suspension so that handleAuthChange can read it again after it
     * resumes.
     */
    public AuthState authState;
    public final WebViewController controller;
    public int label;
    public Object result;

    public AuthContinuation(WebViewController webViewController, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.controller = webViewController;
    }

    @Override // coroutines.ContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks the label as a resumed call.
        this.label |= Integer.MIN_VALUE;
        return this.controller.handleAuthChange(null, this);
    }
}
