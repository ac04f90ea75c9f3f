/*
 * Resume state for Paginator.getAccessToken, keeping a label, an int index and the last result; on
 * resume it calls getAccessToken again with itself.
 */
package ch.jalnomex.app.auth.data;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspension state of {@link Paginator#getAccessToken}. */
public final class GetAccessTokenContinuation extends ContinuationImpl {
    public int label;
    public int index;
    public Object result;
    public final Paginator repository;

    public GetAccessTokenContinuation(Paginator repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // label gets its sign bit set, leaving the lower bits untouched, before getAccessToken is
        // re-entered.
        this.label |= Integer.MIN_VALUE;
        Object value = this.repository.getAccessToken(0, this);
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Non-suspended results are wrapped in a kotlin Result.
        return value == coroutineSingletons ? coroutineSingletons : new Result(value);
    }
}
