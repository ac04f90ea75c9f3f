/*
 * Three small suspendable state updates that share one MutableState and one boolean flag, chosen
 * by variant. Variant 0 lowers a loading flag to false unless keepLoading is set. Variant 1
 * enables or disables the Toggle held by the ValueHolder in the state. Variant 2 resets a non-null
 * Marker value to null. Each invoke makes a fresh copy through create, runs it straight away and
 * returns Unit.
 */
package app.webview;

import coroutines.SuspendLambda;

import app.dispatch3.MutableState;

import app.lambda.EmptyValue;

import app.util.ResultUtils;

import holders.ValueHolder;

import functions.Function2;

import controls.Toggle;

import markers.Marker;

import basics.Unit;

import continuations.Continuation;

import intrinsics.CoroutineSingletons;

public final class LoadingStateJob extends SuspendLambda implements Function2 {
    public final int variant;
    public final boolean keepLoading;
    public final MutableState loadingState;

    public LoadingStateJob(MutableState mutableState, boolean keepLoading, Continuation continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.loadingState = mutableState;
        this.keepLoading = keepLoading;
    }

    /**
     * This shorthand constructor is for variant 0 only. It takes the flag before the state, the
     * reverse of the other constructor's order.
     */
    public LoadingStateJob(boolean keepLoading, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.variant = 0;
        this.keepLoading = keepLoading;
        this.loadingState = mutableState;
    }

    @Override // coroutines.SuspendLambda
    public final Continuation create(Object value, Continuation continuation) {
        // Variant 0 is copied through the shorthand constructor. Any variant other than 0 or 1,
        // including negative ones, is copied as 2.
        switch (this.variant) {
            case 0:
                return new LoadingStateJob(this.keepLoading, this.loadingState, continuation);
            case 1:
                boolean keepLoading = this.keepLoading;
                return new LoadingStateJob(this.loadingState, keepLoading, continuation, 1);
            default:
                boolean keepLoading2 = this.keepLoading;
                return new LoadingStateJob(this.loadingState, keepLoading2, continuation, 2);
        }
    }

    @Override // functions.Function2
    public final Object invoke(Object receiver, Object completion) {
        switch (this.variant) {
            case 0:
                // The step's own return value is dropped. Every variant returns Unit from here.
                LoadingStateJob loadingStateJob = (LoadingStateJob) create((EmptyValue) receiver, (Continuation) completion);
                Unit unit = Unit.INSTANCE;
                loadingStateJob.invokeSuspend(unit);
                return unit;
            case 1:
                LoadingStateJob loadingStateJob2 = (LoadingStateJob) create((EmptyValue) receiver, (Continuation) completion);
                Unit unit2 = Unit.INSTANCE;
                loadingStateJob2.invokeSuspend(unit2);
                return unit2;
            default:
                LoadingStateJob loadingStateJob3 = (LoadingStateJob) create((EmptyValue) receiver, (Continuation) completion);
                Unit unit3 = Unit.INSTANCE;
                loadingStateJob3.invokeSuspend(unit3);
                return unit3;
        }
    }

    @Override // coroutines.SuspendLambda
    public final Object invokeSuspend(Object result) {
        int variant = this.variant;
        Unit emptyValue = Unit.INSTANCE;
        boolean z = this.keepLoading;
        MutableState mutableState = this.loadingState;
        switch (variant) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // A failure from the previous step is rethrown before the state is touched.
                ResultUtils.throwOnFailure(result);
                // Example: keepLoading true leaves the state unchanged, while false writes
                // Boolean.FALSE. This variant can only lower the flag, never raise it.
                if (!z) {
                    mutableState.setValue(Boolean.FALSE);
                }
                return emptyValue;
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                // The state may hold null, or a holder whose handle is null. In either case this
                // step does nothing instead of throwing.
                ValueHolder valueHolder = (ValueHolder) mutableState.getValue();
                if (valueHolder != null) {
                    Toggle toggle = valueHolder.getHandle();
                    if (toggle != null) {
                        // Here the same boolean is the enabled value: true enables the toggle and
                        // false disables it.
                        toggle.setEnabled(z);
                    }
                }
                return emptyValue;
            default:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                // The value is cast to Marker only for the null check. null is written only when a
                // value is present, so an empty state is never written again.
                if (((Marker) mutableState.getValue()) != null) {
                    mutableState.setValue(null);
                }
                return emptyValue;
        }
    }
}
