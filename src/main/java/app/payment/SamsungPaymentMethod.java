/*
 * PaymentMethodConfig that always reports itself as not enabled; getItems and listItems both
 * return one list, computed lazily on first access.
 */
package app.payment;

import ch.datatrans.payment.paymentmethods.PaymentMethodType;

import java.util.List;

import app.dispatch3.DispatchingLambda;
import kotlin.Lazy;

public final class SamsungPaymentMethod extends PaymentMethodConfig {
    public final Lazy cardsLazy;

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final List getItems() {
        return (List) this.cardsLazy.getValue();
    }

    @Override
    public final List listItems() {
        return (List) this.cardsLazy.getValue();
    }

    public SamsungPaymentMethod(FormUrlEncodedBody body, PaymentMethodType method, TransactionViewModel viewModel) {
        super(body, method, viewModel, false);
        // cardsLazy is set only after super returns, so the super constructor must not call
        // getItems or listItems while the field is still null.
        this.cardsLazy = qi.ia_2.d(new DispatchingLambda(11, this, viewModel));
    }
}
