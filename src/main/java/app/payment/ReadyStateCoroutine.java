/*
 * Coroutine body that marks a PaymentErrorHandler as ready. invoke builds a fresh instance bound
 * to the given continuation and runs its invokeSuspend at once with Unit.INSTANCE. That body
 * checks the incoming result and then calls setReady(true). Kinds 0 and 1 differ only in the value
 * they carry, and both run the same body.
 */
package app.payment;

import app.continuation.Continuation;
import app.core.Unit;
import app.coroutines.SuspendLambda;
import app.functions.Function2;
import app.intrinsics.CoroutineSingletons;
import app.lambda.CoroutineScope;
import app.util.ResultUtils;

public final class ReadyStateCoroutine extends SuspendLambda implements Function2 {
    public final int kind;
    public final PaymentErrorHandler viewModel;

    public ReadyStateCoroutine(PaymentErrorHandler paymentErrorHandler, Continuation continuation, int kind) {
        // Arity 2 matches invoke, which takes a scope and a continuation.
        super(2, continuation);
        this.kind = kind;
        this.viewModel = paymentErrorHandler;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Any kind other than 0 is recreated as kind 1.
        switch (this.kind) {
            case 0:
                return new ReadyStateCoroutine(viewModel, continuation, 0);
            default:
                return new ReadyStateCoroutine(viewModel, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (kind) {
            case 0:
                // Each call runs a new instance and leaves this one untouched.
                ReadyStateCoroutine readyStateCoroutine = new ReadyStateCoroutine(viewModel, continuation, 0);
                Unit unit = Unit.INSTANCE;
                // The body never returns a suspended marker, so its result is not needed and Unit
                // is returned directly.
                readyStateCoroutine.invokeSuspend(unit);
                return unit;
            default:
                ReadyStateCoroutine readyStateCoroutine2 = new ReadyStateCoroutine(viewModel, continuation, 1);
                Unit unit2 = Unit.INSTANCE;
                readyStateCoroutine2.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        PaymentErrorHandler paymentErrorHandler = viewModel;
        switch (kind) {
            case 0:
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                // The incoming value goes to ResultUtils.throwOnFailure before setReady, so
                // setReady is reached only if that call returns normally.
                ResultUtils.throwOnFailure(obj);
                paymentErrorHandler.setReady(true);
                return unit;
            default:
                CoroutineSingletons suspended2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(obj);
                paymentErrorHandler.setReady(true);
                return unit;
        }
    }
}
