/*
 * Runs a suspend lambda that flips owner.loading: mode 0 sets it to true and any other mode sets
 * it to false. invoke builds a fresh instance for the same owner through create, then runs
 * invokeSuspend once with Unit. Neither branch suspends, so invoke returns Unit right after the
 * flag is written.
 */
package app.country;

import app.coroutines.Continuation;

import app.coroutines.impl.SuspendLambda;

import app.coroutines.intrinsics.CoroutineSingletons;

import app.functions.Function2;

import app.lang.Unit;

import app.shop.routing.ViewStateCallback;

import app.util.ResultUtils;

import ch.jalnomex.app.shared.Deeplink;

/**
 * Updates the owner's loading state: mode 0 (on a {@link ViewStateCallback}) sets it,
 * any other mode (on a {@link Deeplink}) clears it.
 */
public final class ToggleLoadingCoroutine extends SuspendLambda implements Function2 {
    public final int mode;
    public final ProcessingError owner;

    /**
     * Arity 2 matches the receiver and continuation arguments taken by invoke.
     */
    public ToggleLoadingCoroutine(ProcessingError owner, Continuation continuation, int mode) {
        super(2, continuation);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.mode) {
            case 0:
                return new ToggleLoadingCoroutine(this.owner, continuation, 0);
            default:
                return new ToggleLoadingCoroutine(this.owner, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.mode) {
            case 0: {
                // The cast requires a ViewStateCallback in mode 0 and a Deeplink otherwise, or it
                // throws ClassCastException; the result of invokeSuspend is dropped.
                ToggleLoadingCoroutine coroutine = (ToggleLoadingCoroutine) create((ViewStateCallback) object, (Continuation) object2);
                Unit unit = Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            default: {
                ToggleLoadingCoroutine coroutine = (ToggleLoadingCoroutine) create((Deeplink) object, (Continuation) object2);
                Unit unit = Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object object) {
        switch (this.mode) {
            case 0: {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // A failure result is rethrown here, before loading is touched.
                ResultUtils.throwOnFailure(object);
                this.owner.loading.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            default: {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(object);
                this.owner.loading.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
        }
    }
}
