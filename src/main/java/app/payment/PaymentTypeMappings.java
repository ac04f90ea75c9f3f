/*
 * Maps each PaymentMethodType by ordinal to a case number: CEMBRA_PAY 1, SWISS_BILLING 2, IDEAL 3,
 * SWISS_PASS 4, PAYCARD 5, and 0 for every other type.
 */
package app.payment;

import ch.datatrans.payment.paymentmethods.PaymentMethodType;

// Switch table for payment method types.
public abstract class PaymentTypeMappings {
    public static final int[] $SwitchMap$ch$datatrans$payment$paymentmethods$PaymentMethodType;

    static {
        // Sized to the enum's constant count at run time, so every ordinal is a valid index and
        // unlisted types keep Java's default 0.
        int[] mapping = new int[PaymentMethodType.values().length];
        // Each write is guarded on its own, so a constant missing at run time only leaves its own
        // slot at 0.
        try {
            mapping[PaymentMethodType.CEMBRA_PAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PaymentMethodType.SWISS_BILLING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PaymentMethodType.IDEAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PaymentMethodType.SWISS_PASS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PaymentMethodType.PAYCARD.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$ch$datatrans$payment$paymentmethods$PaymentMethodType = mapping;
    }
}
