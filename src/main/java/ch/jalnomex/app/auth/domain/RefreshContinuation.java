/*
 * Suspend frame for ContinuationDispatcher.emit, with the same shape as LoginContinuation. On
 * resumption it stores the value in cookie, sets the sign bit of label and calls emit again with
 * null and this frame.
 */
package ch.jalnomex.app.auth.domain;

import continuation.ContinuationImpl;
import coroutines.Continuation;
import app.flow.ContinuationDispatcher;

public final class RefreshContinuation extends ContinuationImpl {
    public Object cookie;
    public int label;
    public final ContinuationDispatcher owner;

    public RefreshContinuation(ContinuationDispatcher continuationDispatcher, Continuation continuation) {
        super(continuation);
        this.owner = continuationDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.cookie = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
