/*
 * Deferred action for PaymentMethodsViewModel. It records the chosen PaymentMethodType in the view
 * model's config, then calls l with Unit.INSTANCE on methodsLiveData.
 */
package app.payment;

import app.core.Unit;
import app.functions.Supplier;
import ch.datatrans.payment.paymentmethods.PaymentMethodType;

public final class SelectPaymentMethodAction implements Supplier {
    public final int kind;
    public final PaymentMethodType paymentMethodType;
    public final PaymentMethodsViewModel viewModel;

    public SelectPaymentMethodAction(PaymentMethodsViewModel paymentMethodsViewModel, PaymentMethodType paymentMethodType, int kind) {
        this.kind = kind;
        this.viewModel = paymentMethodsViewModel;
        this.paymentMethodType = paymentMethodType;
    }

    @Override
    public final Object invoke() {
        // Both branches do the same work, so kind does not change the result.
        switch (kind) {
            case 0:
                // config is written first, so anything that follows from the methodsLiveData call
                // already finds the new selection there.
                viewModel.config.selectedPaymentMethod = paymentMethodType;
                viewModel.methodsLiveData.l(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                viewModel.config.selectedPaymentMethod = paymentMethodType;
                viewModel.methodsLiveData.l(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
