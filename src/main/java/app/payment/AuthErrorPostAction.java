/*
 * Deferred action that reports an authorization failure to a PaymentAuthorizationViewModel. It
 * calls l with null on the owner's authorizeResult, then calls l with the stored
 * AuthorizationException on its loadingState, and returns Unit.INSTANCE.
 */
package app.payment;

import app.core.Unit;
import app.functions.Supplier;
import ch.datatrans.payment.exception.AuthorizationException;

public final class AuthErrorPostAction implements Supplier {
    public final AuthorizationException error;
    public final int kind;
    public final PaymentAuthorizationViewModel owner;

    public AuthErrorPostAction(PaymentAuthorizationViewModel paymentAuthorizationViewModel, AuthorizationException authorizationException, int kind) {
        this.kind = kind;
        this.owner = paymentAuthorizationViewModel;
        this.error = authorizationException;
    }

    @Override
    public final Object invoke() {
        // kind only chooses a branch; every value, including 0, makes the same two calls in the
        // same order.
        switch (this.kind) {
            case 0:
                owner.authorizeResult.l(null);
                owner.loadingState.l(error);
                return Unit.INSTANCE;
            default:
                owner.authorizeResult.l(null);
                owner.loadingState.l(error);
                return Unit.INSTANCE;
        }
    }
}
