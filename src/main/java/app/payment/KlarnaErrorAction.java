/*
 * Deferred action for KlarnaViewModel. It calls l with null on loadingLiveData, then calls l on
 * errorLiveData with a TechnicalException tagged KLARNA and the current session id. kind chooses
 * the message: 0 says that registering a saved method is unsupported, and any other value says
 * that no payment categories came back.
 */
package app.payment;

import app.core.Unit;
import app.functions.Supplier;
import ch.datatrans.payment.exception.TechnicalException;
import ch.datatrans.payment.paymentmethods.PaymentMethodType;

public final class KlarnaErrorAction implements Supplier {
    public final int kind;
    public final KlarnaViewModel owner;

    public KlarnaErrorAction(KlarnaViewModel klarnaViewModel, int kind) {
        this.kind = kind;
        this.owner = klarnaViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                owner.loadingLiveData.l(null);
                // getSession() must return a non-null session here, or reading sessionId throws
                // before the error is posted.
                owner.errorLiveData.l(new TechnicalException("Registering a Klarna saved payment method is not supported.", null, PaymentMethodType.KLARNA, owner.getSession().sessionId));
                return Unit.INSTANCE;
            default:
                owner.loadingLiveData.l(null);
                owner.errorLiveData.l(new TechnicalException("No payment categories returned for Klarna", null, PaymentMethodType.KLARNA, owner.getSession().sessionId, 2, null));
                return Unit.INSTANCE;
        }
    }
}
