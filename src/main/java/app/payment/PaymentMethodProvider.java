/*
 * Pairs a PaymentMethodType with an installation check written in suspend style.
 */
package app.payment;

import kotlin.coroutines.Continuation;
import ch.datatrans.payment.paymentmethods.PaymentMethodType;

public interface PaymentMethodProvider {
    PaymentMethodType getPaymentMethodType();
    /**
     * The Continuation parameter and the Object return let an implementation give a Boolean back
     * directly.
     */
    Object isInstalled(Continuation continuation);
}
