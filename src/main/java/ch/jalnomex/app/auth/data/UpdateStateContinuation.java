/*
 * Resume state for Paginator.updateState holding a label, a saved AuthRequest and the last result;
 * resuming calls updateState again with itself.
 */
package ch.jalnomex.app.auth.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspension state of {@link Paginator#updateState}. */
public final class UpdateStateContinuation extends ContinuationImpl {
    public int label;
    public AuthRequest savedRequest;
    public Object result;
    public final Paginator repository;

    public UpdateStateContinuation(Paginator repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The return value of updateState is passed back without Result wrapping.
        return this.repository.updateState(0, null, this);
    }
}
