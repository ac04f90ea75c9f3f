package app.search;

import android.view.View;

import app.continuation.Continuation;
import app.core.Unit;
import app.coroutines.SuspendLambda;
import app.dispatch3.ObservableState;
import app.functions.Function2;
import app.intrinsics.SuspendMarker;
import app.lambda.EmptyValue;
import app.util.ResultUtils;

public final class HapticFeedbackEffect extends SuspendLambda implements Function2 {
    public final int kind;
    public final ObservableState enabledState;
    public final View view;

    public HapticFeedbackEffect(View view, ObservableState observableState, Continuation continuation, int i10) {
        super(2, continuation);
        this.kind = i10;
        this.view = view;
        this.enabledState = observableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The copy keeps the same view, state and kind, so a restarted effect fires the same
        // feedback constant as the original.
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
        // Each call builds a fresh copy and runs it at once; the body never suspends, so Unit is
        // always returned.
        switch (this.kind) {
            case 0:
                HapticFeedbackEffect hapticFeedbackEffect = (HapticFeedbackEffect) create((EmptyValue) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                hapticFeedbackEffect.invokeSuspend(unit);
                return unit;
            default:
                HapticFeedbackEffect hapticFeedbackEffect2 = (HapticFeedbackEffect) create((EmptyValue) obj, (Continuation) obj2);
                Unit unit2 = Unit.INSTANCE;
                hapticFeedbackEffect2.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Kind 0 uses sdkDependentFlag and other kinds use sdkDependentFlagB; both fire only while
        // enabledState is true.
        switch (this.kind) {
            case 0:
                SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(obj);
                int flag = VisualSearchScreenKt.sdkDependentFlag;
                // The state must hold a non-null Boolean, or unboxing throws.
                if (((Boolean) this.enabledState.getValue()).booleanValue()) {
                    this.view.performHapticFeedback(VisualSearchScreenKt.sdkDependentFlag);
                }
                return Unit.INSTANCE;
            default:
                SuspendMarker suspended2 = SuspendMarker.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(obj);
                int flag2 = VisualSearchScreenKt.sdkDependentFlag;
                if (((Boolean) this.enabledState.getValue()).booleanValue()) {
                    this.view.performHapticFeedback(VisualSearchScreenKt.sdkDependentFlagB);
                }
                return Unit.INSTANCE;
        }
    }
}
