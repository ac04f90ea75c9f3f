/*
 * Resumption frame that records the value it is resumed with and re-enters SuspendBranch.load,
 * passing itself so that call can carry on from the stored result and state.
 */
package actions;

import continuations.BaseContinuationImpl;

import app.coroutine2.SuspendBranch;

import coroutines.Continuation;

public final class LoadContinuation extends BaseContinuationImpl {
    public Object result;
    public int state;
    public final SuspendBranch source;

    public LoadContinuation(SuspendBranch source, Continuation continuation) {
        this.source = source;
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Sets the top bit of state and keeps its lower bits unchanged.
        this.state |= 0x80000000;
        return this.source.load(null, this);
    }
}
