/*
 * Combines a boolean and an AuthState into one boolean: a null state yields false, and otherwise
 * the result is the negation of the flag.
 */
package app.links;

import ch.jalnomex.app.auth.domain.AuthState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class LoggedOutCheck extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public boolean flag;
    public AuthState status;

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        boolean value = ((Boolean) obj).booleanValue();
        AuthState authState = (AuthState) obj2;
        LoggedOutCheck loggedOutCheck = new LoggedOutCheck(3, (Continuation) obj3);
        loggedOutCheck.flag = value;
        loggedOutCheck.status = authState;
        return loggedOutCheck.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean value = this.flag;
        AuthState authState = this.status;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value passed in is a failure result; the Unit passed from invoke goes
        // through.
        ResultKt.throwOnFailure(obj);
        // Example: flag true with a non-null state gives false, and flag false with a non-null
        // state gives true.
        return authState == null ? Boolean.FALSE : Boolean.valueOf(!value);
    }

    public LoggedOutCheck(int i, Continuation continuation) {
        super(i, continuation);
    }
}
