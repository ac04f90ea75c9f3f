/*
 * Resumes SuspendBranch.emit after a suspension, like SyncContinuation. It also holds a
 * FlowCollector and an int state beside label and result, and invokeSuspend re-enters emit with a
 * null value and this object.
 */
package app.sync.work;

import app.coroutine2.SuspendBranch;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

public final class SyncStateContinuation extends ContinuationImpl {
    public FlowCollector collector;
    public int label;
    public final SuspendBranch owner;
    public Object result;
    public int state;

    public SyncStateContinuation(SuspendBranch suspendBranch, Continuation continuation) {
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
