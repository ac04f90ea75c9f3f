/*
 * Function0 whose invoke returns the same TransactionSheetActivity given to the constructor each
 * time it is called.
 */
package app.payment;

import ch.datatrans.payment.bottomsheet.TransactionSheetActivity;

import kotlin.jvm.functions.Function0;

public final class SheetActivityProvider implements Function0 {
    public final TransactionSheetActivity activity;

    public SheetActivityProvider(TransactionSheetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return this.activity;
    }
}
