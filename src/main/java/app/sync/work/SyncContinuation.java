/*
 * Resumes SuspendBranch.emit after a suspension. invokeSuspend saves the delivered result, sets
 * label's top bit, and re-enters emit with this continuation and a null value.
 */
package app.sync.work;

import app.coroutine2.SuspendBranch;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncContinuation extends ContinuationImpl {
    public final SuspendBranch owner;
    public int label;
    public Object result;

    public SyncContinuation(SuspendBranch suspendBranch, Continuation continuation) {
        super(continuation);
        this.owner = suspendBranch;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
