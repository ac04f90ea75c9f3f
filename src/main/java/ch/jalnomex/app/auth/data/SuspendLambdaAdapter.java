/*
 * Suspend lambda with four variants chosen by a type code; each checks the incoming result for
 * failure and then yields a constant: TRUE, Unit, the current thread's Choreographer, or Unit
 * again.
 */
package ch.jalnomex.app.auth.data;

import android.view.Choreographer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SuspendLambdaAdapter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int type;

    /**
     * The first argument is the arity passed to SuspendLambda and the last is the type code, which
     * every copy made by create keeps.
     */
    public SuspendLambdaAdapter(int i, Continuation continuation, int i2) {
        super(i, continuation);
        this.type = i2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.type) {
            case 0:
                return new SuspendLambdaAdapter(2, continuation, 0);
            case 1:
                return new SuspendLambdaAdapter(2, continuation, 1);
            case 2:
                return new SuspendLambdaAdapter(2, continuation, 2);
            default:
                return new SuspendLambdaAdapter(2, continuation, 3);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.type) {
            case 0: {
                SuspendLambdaAdapter lambda = (SuspendLambdaAdapter) create(obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                // The body's result is dropped and TRUE is returned directly, which matches what
                // invokeSuspend gives for type 0.
                lambda.invokeSuspend(unit);
                return Boolean.TRUE;
            }
            case 1: {
                SuspendLambdaAdapter lambda = (SuspendLambdaAdapter) create(obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                lambda.invokeSuspend(unit);
                return unit;
            }
            case 2:
                // Only this variant returns what invokeSuspend produces, the Choreographer.
                return ((SuspendLambdaAdapter) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default: {
                SuspendLambdaAdapter lambda = (SuspendLambdaAdapter) create(obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                lambda.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.type) {
            case 0:
                // throwOnFailure rethrows the exception if the resumed value is a failed Result.
                ResultKt.throwOnFailure(obj);
                return Boolean.TRUE;
            case 1:
                ResultKt.throwOnFailure(obj);
                return Unit.INSTANCE;
            case 2:
                ResultKt.throwOnFailure(obj);
                // Choreographer.getInstance gives the calling thread's Choreographer and needs a
                // thread that has a Looper.
                return Choreographer.getInstance();
            default:
                ResultKt.throwOnFailure(obj);
                return Unit.INSTANCE;
        }
    }
}
