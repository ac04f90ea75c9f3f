/*
 * Seven small suspend lambdas share this class, and lambdaId picks which body runs. Three return a
 * WebViewController's consentReader, three test a SharingCommand, FlowResult or Recomposer.State
 * and return a Boolean, and one writes a flag to a ValueStore. invoke asks create for a fresh
 * copy, which carries the same lambdaId and holds the argument in L$0, and then runs invokeSuspend
 * on that copy. No body has a suspension point, so each returns its answer directly.
 */
package ch.jalnomex.app.checkout.presentation;

import androidx.compose.runtime.Recomposer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.SharingCommand;

import results.FlowError;
import results.FlowResult;

import store.ValueStore;

import app.search.IntroPreferenceKeys;

import webview.WebViewController;

public final class CheckoutFlowLambda extends SuspendLambda implements Function2 {
    // Selects which of the merged lambda bodies runs.
    public final int lambdaId;
    /**
     * Argument of the current call. create sets it on the new copy and invokeSuspend reads it, so
     * each copy holds its own.
     */
    public Object L$0;

    /**
     * i is the arity handed to SuspendLambda, and create always passes 2; i2 becomes lambdaId.
     */
    public CheckoutFlowLambda(int i, Continuation continuation, int i2) {
        super(i, continuation);
        this.lambdaId = i2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each branch builds a new lambda with the same id and the new argument, so this instance
        // is never changed per call. An id outside 0 to 5 becomes 6 in the copy.
        switch (this.lambdaId) {
            case 0:
                CheckoutFlowLambda checkoutFlowLambda = new CheckoutFlowLambda(2, continuation, 0);
                checkoutFlowLambda.L$0 = obj;
                return checkoutFlowLambda;
            case 1:
                CheckoutFlowLambda checkoutFlowLambda2 = new CheckoutFlowLambda(2, continuation, 1);
                checkoutFlowLambda2.L$0 = obj;
                return checkoutFlowLambda2;
            case 2:
                CheckoutFlowLambda checkoutFlowLambda3 = new CheckoutFlowLambda(2, continuation, 2);
                checkoutFlowLambda3.L$0 = obj;
                return checkoutFlowLambda3;
            case 3:
                CheckoutFlowLambda checkoutFlowLambda4 = new CheckoutFlowLambda(2, continuation, 3);
                checkoutFlowLambda4.L$0 = obj;
                return checkoutFlowLambda4;
            case 4:
                CheckoutFlowLambda checkoutFlowLambda5 = new CheckoutFlowLambda(2, continuation, 4);
                checkoutFlowLambda5.L$0 = obj;
                return checkoutFlowLambda5;
            case 5:
                CheckoutFlowLambda checkoutFlowLambda6 = new CheckoutFlowLambda(2, continuation, 5);
                checkoutFlowLambda6.L$0 = obj;
                return checkoutFlowLambda6;
            default:
                CheckoutFlowLambda checkoutFlowLambda7 = new CheckoutFlowLambda(2, continuation, 6);
                checkoutFlowLambda7.L$0 = obj;
                return checkoutFlowLambda7;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Casts the first argument to the type the chosen body expects. A value of the wrong type
        // throws ClassCastException here, before any body runs.
        switch (this.lambdaId) {
            case 0:
                return ((CheckoutFlowLambda) create((WebViewController) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((CheckoutFlowLambda) create((WebViewController) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((CheckoutFlowLambda) create((SharingCommand) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((CheckoutFlowLambda) create((WebViewController) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((CheckoutFlowLambda) create((FlowResult) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 5:
                return ((CheckoutFlowLambda) create((Recomposer.State) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                // The store-writing body makes invoke return Unit itself, whereas the other
                // branches return invokeSuspend's result.
                CheckoutFlowLambda checkoutFlowLambda = (CheckoutFlowLambda) create((ValueStore) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                checkoutFlowLambda.invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean z = false;
        switch (this.lambdaId) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // throwOnFailure rethrows when the resume value is a failed Result; apart from
                // that check the resume value is not used.
                ResultKt.throwOnFailure(obj);
                return ((WebViewController) this.L$0).consentReader;
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                return ((WebViewController) this.L$0).consentReader;
            case 2:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // True for any command other than START. For example, STOP gives true and START
                // gives false.
                if (((SharingCommand) this.L$0) != SharingCommand.START) {
                    return Boolean.TRUE;
                }
                return Boolean.valueOf(z);
            case 3:
                CoroutineSingletons coroutineSingletons4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                return ((WebViewController) this.L$0).consentReader;
            case 4:
                CoroutineSingletons coroutineSingletons5 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // True for any FlowResult that is not an instance of FlowError; a FlowError gives
                // false.
                if (!(((FlowResult) this.L$0) instanceof FlowError)) {
                    return Boolean.TRUE;
                }
                return Boolean.valueOf(z);
            case 5:
                CoroutineSingletons coroutineSingletons6 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // True only for the ShutDown state; every other Recomposer state gives false.
                if (((Recomposer.State) this.L$0) == Recomposer.State.ShutDown) {
                    return Boolean.TRUE;
                }
                return Boolean.valueOf(z);
            default:
                ValueStore valueStore = (ValueStore) this.L$0;
                CoroutineSingletons coroutineSingletons7 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // Writes true under IntroPreferenceKeys.visualSearchIntroShownKey, then returns
                // Unit.
                valueStore.set(IntroPreferenceKeys.visualSearchIntroShownKey, Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
