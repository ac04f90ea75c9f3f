/*
 * Deferred action for PaymentAuthorizationViewModel. It calls l with null on authorizeResult,
 * passes the stored PaymentFormState to applyFormState, and returns Unit.INSTANCE.
 */
package app.payment;

import app.core.Unit;
import app.functions.Supplier;

public final class PaymentResultAction implements Supplier {
    public final int kind;
    public final PaymentAuthorizationViewModel owner;
    public final PaymentFormState result;

    public PaymentResultAction(PaymentAuthorizationViewModel paymentAuthorizationViewModel, PaymentFormState paymentFormState, int kind) {
        this.kind = kind;
        this.owner = paymentAuthorizationViewModel;
        this.result = paymentFormState;
    }

    @Override
    public final Object invoke() {
        // kind only picks between two identical branches.
        switch (this.kind) {
            case 0:
                // In every branch, authorizeResult is touched before the form state is applied.
                owner.authorizeResult.l(null);
                owner.applyFormState(result);
                return Unit.INSTANCE;
            default:
                owner.authorizeResult.l(null);
                owner.applyFormState(result);
                return Unit.INSTANCE;
        }
    }
}
