/*
 * onReady and onCancel each get a Function0, onError gets an Exception with the affected method
 * type, and onResult gets a PaymentMethodAction.
 */
package app.payment;

import ch.datatrans.payment.paymentmethods.PaymentMethodType;

import kotlin.jvm.functions.Function0;

/**
 * Callback interface for payment events.
 */
public interface PaymentCallback {
    void onReady(Function0 manager);
    void onError(Exception errorCode, PaymentMethodType paymentMethodType);
    void onCancel(Function0 manager);
    void onResult(PaymentMethodAction paymentMethodAction);
}
