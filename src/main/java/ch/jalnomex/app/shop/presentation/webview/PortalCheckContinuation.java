/*
 * Suspension frame for WebViewCollector.emit in portal checks: it keeps the resumed result and a
 * state label, and on resume passes itself back.
 */
package ch.jalnomex.app.shop.presentation.webview;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PortalCheckContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final WebViewCollector owner;

    public PortalCheckContinuation(WebViewCollector webViewCollector, Continuation continuation) {
        super(continuation);
        this.owner = webViewCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets label's sign bit, the Kotlin coroutine mark for a resumed call, then re-enters emit
        // with a null value.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
