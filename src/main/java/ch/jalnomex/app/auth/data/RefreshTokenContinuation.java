/*
 * Resume state for Paginator.refreshToken that, besides label, index and result, keeps an
 * AuthState in savedState, and re-enters refreshToken with itself when resumed.
 */
package ch.jalnomex.app.auth.data;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import net.openid.appauth.AuthState;

/** Suspension state of {@link Paginator#refreshToken}. */
public final class RefreshTokenContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public int index;
    /**
     * Starts null and is only ever set from outside this class.
     */
    public AuthState savedState;
    public final Paginator repository;

    public RefreshTokenContinuation(Paginator repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object value = this.repository.refreshToken(0, this);
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Only a non-suspended value is wrapped in Result.
        return value == coroutineSingletons ? coroutineSingletons : new Result(value);
    }
}
