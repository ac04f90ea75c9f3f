/*
 * Deferred action for PaymentErrorHandler, where kind picks how it finishes. Kind 0 only calls l
 * with Unit.INSTANCE on completedLiveData. Kinds 1, 2, 3 and 5 first call k with null on
 * loadingLiveData and then make that same call. Kind 4 and any other value launch a
 * ReadyStateCoroutine, which ends in setReady(true).
 */
package app.payment;

import androidx.lifecycle.b1_2;
import app.core.Unit;
import app.functions.Supplier;
import app.lambda.CoroutineBuilders;

public final class ViewModelAction implements Supplier {
    public final int kind;
    public final PaymentErrorHandler viewModel;

    public ViewModelAction(PaymentErrorHandler paymentErrorHandler, int kind) {
        this.kind = kind;
        this.viewModel = paymentErrorHandler;
    }

    @Override
    public final Object invoke() {
        // Kinds 1, 2, 3 and 5 share one body, so their numbers only tell the callers apart.
        switch (this.kind) {
            case 0:
                viewModel.completedLiveData.l(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                viewModel.loadingLiveData.k(null);
                viewModel.completedLiveData.l(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 2:
                viewModel.loadingLiveData.k(null);
                viewModel.completedLiveData.l(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 3:
                viewModel.loadingLiveData.k(null);
                viewModel.completedLiveData.l(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 4:
                // The coroutine is built with a null continuation. Only its kind differs from the
                // default branch, 0 here and 1 there, and both end in setReady(true).
                CoroutineBuilders.launch(b1_2.k(viewModel), null, new ReadyStateCoroutine(viewModel, null, 0), 3);
                return Unit.INSTANCE;
            case 5:
                viewModel.loadingLiveData.k(null);
                viewModel.completedLiveData.l(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                CoroutineBuilders.launch(b1_2.k(viewModel), null, new ReadyStateCoroutine(viewModel, null, 1), 3);
                return Unit.INSTANCE;
        }
    }
}
