/*
 * Builds a static table that turns PaymentMethodType ordinals into case numbers 1 to 10. The order
 * is PAY_PAL, GOOGLE_PAY, SAMSUNG_PAY, TWINT, KLARNA, SWISH, VIPPS, MOBILE_PAY, POST_FINANCE_PAY
 * and IDEAL. Any type that is not listed keeps 0.
 */
package app.payment;

import ch.datatrans.payment.paymentmethods.PaymentMethodType;

// Maps payment method ordinals to switch case indices.
public abstract class WalletSwitchMap {
    public static final int[] $SwitchMap$ch$datatrans$payment$paymentmethods$PaymentMethodType;

    static {
        // One slot per enum constant, so indexing by any ordinal stays in range.
        int[] ordinals = new int[PaymentMethodType.values().length];
        try {
            ordinals[PaymentMethodType.PAY_PAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PaymentMethodType.GOOGLE_PAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PaymentMethodType.SAMSUNG_PAY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PaymentMethodType.TWINT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PaymentMethodType.KLARNA.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PaymentMethodType.SWISH.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PaymentMethodType.VIPPS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PaymentMethodType.MOBILE_PAY.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PaymentMethodType.POST_FINANCE_PAY.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            // The numbers belong to this table only. IDEAL gets 10 here but 3 in
            // PaymentMethodSwitchMap, so the two tables cannot stand in for each other.
            ordinals[PaymentMethodType.IDEAL.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$ch$datatrans$payment$paymentmethods$PaymentMethodType = ordinals;
    }
}
