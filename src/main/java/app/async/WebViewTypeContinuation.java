/*
 * Resumption frame for WebViewProvider.removeSession that keeps the WebViewType between
 * suspensions; invokeSuspend saves the result, sets the label's sign bit to flag a resume and
 * calls removeSession again with null and this frame.
 */
package app.async;

import webview.WebViewProvider;

import ch.jalnomex.app.shared.webview.WebViewType;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WebViewTypeContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public WebViewType webViewType;
    public final WebViewProvider owner;

    public WebViewTypeContinuation(WebViewProvider controller, ContinuationImpl continuation) {
        super(continuation);
        this.owner = controller;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.removeSession(null, this);
    }
}
