/*
 * Suspension frame for ContinuationDispatcher.emit in product checks: it keeps the resumed result
 * and a state label, and on resume passes itself back into emit.
 */
package ch.jalnomex.app.shop.presentation.webview;

import app.flow.ContinuationDispatcher;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProductCheckContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ContinuationDispatcher owner;

    public ProductCheckContinuation(ContinuationDispatcher continuationDispatcher, Continuation continuation) {
        super(continuation);
        this.owner = continuationDispatcher;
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
