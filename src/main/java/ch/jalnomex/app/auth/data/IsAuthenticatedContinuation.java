/*
 * Resume state for Paginator.isAuthenticated with a label, an int index and the last result,
 * re-entering isAuthenticated with itself when resumed.
 */
package ch.jalnomex.app.auth.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspension state of {@link Paginator#isAuthenticated}. */
public final class IsAuthenticatedContinuation extends ContinuationImpl {
    public int label;
    public int index;
    public Object result;
    public final Paginator repository;

    public IsAuthenticatedContinuation(Paginator repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The result of isAuthenticated is returned unwrapped, with no Result around it.
        return this.repository.isAuthenticated(0, this);
    }
}
