/*
 * Suspend frame for SuspendBranch.emit. On resumption it stores the resumed value in cookie, marks
 * label as resumed, and calls emit again with a null first argument and this frame.
 */
package ch.jalnomex.app.auth.domain;

import continuation.ContinuationImpl;
import coroutines.Continuation;
import app.coroutine2.SuspendBranch;

public final class CacheContinuation extends ContinuationImpl {
    public Object cookie;
    public int label;
    public final SuspendBranch owner;

    public CacheContinuation(SuspendBranch suspendBranch, Continuation continuation) {
        super(continuation);
        this.owner = suspendBranch;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.cookie = obj;
        // Sets the sign bit of label; the lower bits keep the step number.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
