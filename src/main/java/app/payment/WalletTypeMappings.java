/*
 * Ordinal-indexed table mapping GOOGLE_PAY to 1 and SAMSUNG_PAY to 2; every other
 * PaymentMethodType keeps 0.
 */
package app.payment;

import ch.datatrans.payment.paymentmethods.PaymentMethodType;

// Switch table for the wallet payment method types.
public abstract class WalletTypeMappings {
    public static final int[] $SwitchMap$ch$datatrans$payment$paymentmethods$PaymentMethodType;

    static {
        int[] mapping = new int[PaymentMethodType.values().length];
        // Each assignment is wrapped separately, so a constant missing at run time leaves only its
        // own slot at 0.
        try {
            mapping[PaymentMethodType.GOOGLE_PAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PaymentMethodType.SAMSUNG_PAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$ch$datatrans$payment$paymentmethods$PaymentMethodType = mapping;
    }
}
