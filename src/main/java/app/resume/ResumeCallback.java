/*
 * Continuation that stores a resumed result and re-enters a PendingOperation's execute with a null
 * argument and itself as continuation.
 */
package app.resume;

import app.coroutines.ContinuationImpl;

public final class ResumeCallback extends ContinuationImpl {
    public int label;
    public String name;
    public Object result;
    public final PendingOperation function;

    public ResumeCallback(PendingOperation pendingOperation, ContinuationImpl continuation) {
        super(continuation);
        this.function = pendingOperation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets label's sign bit before re-entry; the execute return value is passed straight back.
        this.label |= Integer.MIN_VALUE;
        return this.function.execute(null, this);
    }
}
