/*
 * Coroutine body that triggers haptic feedback on a View once, if an observable enabled state is
 * true when it runs. kind selects which of two feedback constants is used and is carried into
 * every copy made by create. invoke builds a fresh instance for the given scope and continuation
 * and runs its invokeSuspend at once. The body never suspends and returns Unit after at most one
 * performHapticFeedback call.
 */
package app.search;

import android.view.View;

import androidx.compose.runtime.State;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class HapticFeedbackEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int kind;
    public final State enabledState;
    public final View view;

    public HapticFeedbackEffect(View view, State observableState, Continuation continuation, int i10) {
        // Arity 2 matches the scope and continuation that invoke receives.
        super(2, continuation);
        this.kind = i10;
        this.view = view;
        this.enabledState = observableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                View view = this.view;
                return new HapticFeedbackEffect(view, this.enabledState, continuation, 0);
            default:
                View view2 = this.view;
                return new HapticFeedbackEffect(view2, this.enabledState, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // This instance is not reused: create returns a new object of the same kind, and
                // its invokeSuspend result is ignored in favour of Unit.
                HapticFeedbackEffect hapticFeedbackEffect = (HapticFeedbackEffect) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                hapticFeedbackEffect.invokeSuspend(unit);
                return unit;
            default:
                HapticFeedbackEffect hapticFeedbackEffect2 = (HapticFeedbackEffect) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit2 = Unit.INSTANCE;
                hapticFeedbackEffect2.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Kind 0 uses sdkDependentFlagA and other kinds use sdkDependentFlagB; both fire only while
        // enabledState is true.
        switch (this.kind) {
            case 0:
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows if the resumed value is a failure, before any view work happens.
                ResultKt.throwOnFailure(obj);
                int flag = VisualSearchScreenKtKt.getSdkDependentFlagA();
                // The state is read when the body runs, not when the effect was created; a null
                // value would fail the Boolean unboxing.
                if (((Boolean) this.enabledState.getValue()).booleanValue()) {
                    this.view.performHapticFeedback(VisualSearchScreenKtKt.getSdkDependentFlagA());
                }
                return Unit.INSTANCE;
            default:
                CoroutineSingletons suspended2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                int flag2 = VisualSearchScreenKtKt.getSdkDependentFlagA();
                if (((Boolean) this.enabledState.getValue()).booleanValue()) {
                    this.view.performHapticFeedback(VisualSearchScreenKtKt.getSdkDependentFlagB());
                }
                return Unit.INSTANCE;
        }
    }
}
