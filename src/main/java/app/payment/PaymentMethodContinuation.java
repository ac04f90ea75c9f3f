/*
 * Resumption object for PaymentViewModel2.loadPaymentMethods. invokeSuspend saves the delivered
 * value and calls that method again with itself. Its fields hold the collection, iterator, current
 * item and type between calls.
 */
package app.payment;

import ch.datatrans.payment.paymentmethods.PaymentMethodType;

import java.util.Collection;
import java.util.Iterator;

public final class PaymentMethodContinuation extends ap.c_2 {
    public Collection items;
    public Iterator iterator;
    public PaymentMethodType methodType;
    public PaymentViewModel2 repository;
    public PaymentMethodItem current;
    public Object result;
    public int label;

    public final PaymentViewModel2 owner;

    public PaymentMethodContinuation(PaymentViewModel2 owner, ap.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE sets only the sign bit and leaves label's other bits
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        return PaymentViewModel2.loadPaymentMethods(this.owner, this);
    }
}
