/*
 * Holds the resume state for Paginator.authorize and, when resumed, re-enters that method with
 * itself as the continuation.
 */
package ch.jalnomex.app.auth.data;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspension state of {@link Paginator#authorize}. */
public final class AuthorizeContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final Paginator repository;

    public AuthorizeContinuation(Paginator repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label, keeping its lower bits, before re-entering authorize, which
        // receives this object and its stored result.
        this.label |= Integer.MIN_VALUE;
        Object value = this.repository.authorize(null, 0, null, this);
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A suspension marker is passed through unchanged; any other value is wrapped in a kotlin
        // Result.
        return value == coroutineSingletons ? coroutineSingletons : new Result(value);
    }
}
