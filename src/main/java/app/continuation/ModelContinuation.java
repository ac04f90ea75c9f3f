package app.continuation;

import app.coroutine2.SuspendBranch;

import app.coroutines.Continuation;

import app.coroutines.impl.ContinuationImpl;

/**
 * A continuation wrapper that stores the result of the continuation
 * and the label of the continuation.
 */
public final class ModelContinuation extends ContinuationImpl {

    public int label;
    public Object result;
    public final SuspendBranch delegate;

    public ModelContinuation(SuspendBranch delegate, Continuation continuation) {
        super(continuation);
        this.delegate = delegate;
    }

    @Override
    public Object invokeSuspend(final Object result) {
        this.result = result;
        // Setting the sign bit marks this continuation as resumed, so the delegate can tell a
        // resume from a first call.
        this.label = this.label | Integer.MIN_VALUE;
        // The delegate is re-entered with this continuation so it can read the stored result and
        // label.
        return delegate.invoke3(null, this);
    }
}
