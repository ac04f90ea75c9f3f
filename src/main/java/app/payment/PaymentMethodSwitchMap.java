/*
 * Builds a static table that turns a PaymentMethodType ordinal into a case number: CEMBRA_PAY
 * gives 1, SWISS_BILLING 2, IDEAL 3, SWISS_PASS 4, POWERPAY 5 and PAYCARD 6. Types that are not
 * listed keep 0, which matches no case number.
 */
package app.payment;

import ch.datatrans.payment.paymentmethods.PaymentMethodType;

// Maps payment method ordinals to switch case indices.
public abstract class PaymentMethodSwitchMap {
    public static final int[] $SwitchMap$ch$datatrans$payment$paymentmethods$PaymentMethodType;

    static {
        // The array is sized from values(), so indexing it by any ordinal stays in range.
        int[] ordinals = new int[PaymentMethodType.values().length];
        // Each entry sits in its own try, so a NoSuchFieldError for a missing constant skips only
        // that entry.
        try {
            ordinals[PaymentMethodType.CEMBRA_PAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PaymentMethodType.SWISS_BILLING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PaymentMethodType.IDEAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PaymentMethodType.SWISS_PASS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PaymentMethodType.POWERPAY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PaymentMethodType.PAYCARD.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$ch$datatrans$payment$paymentmethods$PaymentMethodType = ordinals;
    }
}
