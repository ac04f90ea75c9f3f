/*
 * Continuation frame that, on resume, saves the result and re-enters ContinuationDispatcher.emit
 * with this frame as continuation.
 */
package app.webbridge;

import ap.ContinuationImpl;

import app.flow.ContinuationDispatcher;

import yo.Continuation;

public final class DelegateContinuationJ extends ContinuationImpl {
    public final ContinuationDispatcher delegate;
    public int label;
    public Object result;

    public DelegateContinuationJ(ContinuationDispatcher continuationDispatcher, Continuation continuation) {
        super(continuation);
        this.delegate = continuationDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets just the sign bit and keeps the lower bits, e.g. label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.delegate.emit(null, this);
    }
}
