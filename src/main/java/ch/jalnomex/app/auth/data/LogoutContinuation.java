/*
 * Resume state for Paginator.logout holding only a label and the last result; resuming re-enters
 * logout with itself.
 */
package ch.jalnomex.app.auth.data;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspension state of {@link Paginator#logout}. */
public final class LogoutContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final Paginator repository;

    public LogoutContinuation(Paginator repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and keeps the other bits before calling logout again.
        this.label |= Integer.MIN_VALUE;
        Object value = this.repository.logout(null, this);
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A suspension marker is returned as is; other values come back wrapped in Result.
        return value == coroutineSingletons ? coroutineSingletons : new Result(value);
    }
}
