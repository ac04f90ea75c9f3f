/*
 * Resume state for Paginator.exchangeToken: besides the label and result it has public mutable
 * slots for an object, a repository and three strings, and resuming re-enters exchangeToken with
 * itself.
 */
package ch.jalnomex.app.auth.data;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspension state of {@link Paginator#exchangeToken}. */
public final class ExchangeTokenContinuation extends ContinuationImpl {
    public Object savedObject;
    public String savedForm;
    public Paginator savedRepository;
    public String savedString;
    public String savedToken;
    public Object result;
    public int label;
    public final Paginator repository;

    public ExchangeTokenContinuation(Paginator repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object value = this.repository.exchangeToken(null, null, null, null, null, this);
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Only a non-suspended value is wrapped in Result; the suspension marker is returned as
        // is, so the caller stays suspended.
        return value == coroutineSingletons ? coroutineSingletons : new Result(value);
    }
}
