/*
 * Continuation frame for ContinuationDispatcher.emit: on resume it keeps the incoming result and
 * re-enters emit with this frame.
 */
package app.webbridge;

import ap.ContinuationImpl;

import app.flow.ContinuationDispatcher;

import yo.Continuation;

public final class DelegateContinuationH extends ContinuationImpl {
    public final ContinuationDispatcher delegate;
    public int label;
    public Object result;

    public DelegateContinuationH(ContinuationDispatcher continuationDispatcher, Continuation continuation) {
        super(continuation);
        this.delegate = continuationDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is added without touching the lower bits, e.g. label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.delegate.emit(null, this);
    }
}
