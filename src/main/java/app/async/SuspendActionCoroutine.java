/*
 * Four-argument suspend lambda that returns its first argument, cast to SessionData, without
 * suspending; the second and third arguments are ignored.
 */
package app.async;

import app.portal.config.SessionData;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function4;

public final class SuspendActionCoroutine extends SuspendLambda implements Function4<Object, Object, Object, Object, Object> {
    public SessionData cache;

    public SuspendActionCoroutine(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Object invoke(Object session, Object first, Object second, Object continuation) {
        // A fresh instance for each call, so separate invocations never share the cache field; the
        // last argument is the caller's continuation.
        SuspendActionCoroutine coroutine = new SuspendActionCoroutine(4, (Continuation) continuation);
        coroutine.cache = (SessionData) session;
        return coroutine.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SessionData session = this.cache;
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value is a failure, before the stored session is returned.
        ResultKt.throwOnFailure(result);
        return session;
    }
}
