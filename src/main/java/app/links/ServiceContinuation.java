/*
 * Frame for SuspendBranch.execute with no saved locals; resuming stores the result, sets the sign
 * bit of state to mark a resume, and re-enters execute with this frame and a null first argument.
 */
package app.links;

import app.coroutine2.SuspendBranch;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final SuspendBranch branch;

    public ServiceContinuation(SuspendBranch suspendBranch, Continuation continuation) {
        super(continuation);
        this.branch = suspendBranch;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.branch.execute(null, this);
    }
}
