/*
 * Drives a repeating four-step sequence on a LoadingView. Each action passes its step constant to
 * c, then hands the view's field c and the action for the next id to a, so the steps run STEP1,
 * STEP2, STEP3, STEP0 and then start over.
 */
package app.loading;

import ch.datatrans.payment.bottomsheet.LoadingView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.payment.t1_2;

public final class LoadingStepAction implements Function0 {
    public final int step;
    public final LoadingView view;

    public LoadingStepAction(LoadingView loadingView, int i) {
        this.step = i;
        this.view = loadingView;
    }

    @Override
    public final Object invoke() {
        int i = this.step;
        LoadingView loadingView = this.view;
        switch (i) {
            case 0:
                int i2 = LoadingView.e;
                loadingView.c(t1_2.STEP1);
                loadingView.a(loadingView.c, new LoadingStepAction(loadingView, 1));
                return Unit.INSTANCE;
            // Example: id 1 shows STEP2 and passes on an action with id 2.
            case 1:
                int i3 = LoadingView.e;
                loadingView.c(t1_2.STEP2);
                loadingView.a(loadingView.c, new LoadingStepAction(loadingView, 2));
                return Unit.INSTANCE;
            case 2:
                int i4 = LoadingView.e;
                loadingView.c(t1_2.STEP3);
                loadingView.a(loadingView.c, new LoadingStepAction(loadingView, 3));
                return Unit.INSTANCE;
            default:
                // Id 3, and any id outside 0 to 2, sets d to true before showing STEP0 and passing
                // on the id 0 action again.
                int i5 = LoadingView.e;
                loadingView.d = true;
                loadingView.c(t1_2.STEP0);
                loadingView.a(loadingView.c, new LoadingStepAction(loadingView, 0));
                return Unit.INSTANCE;
        }
    }
}
