/*
 * Transaction failure from Google Pay that fixes the message and payment type and passes the cause
 * and extra string to TransactionException.
 */
package ch.datatrans.payment.exception;

import ch.datatrans.payment.paymentmethods.PaymentMethodType;

public final class GooglePayTransactionException extends TransactionException {
    public GooglePayTransactionException(Throwable th, String str) {
        super("Google Pay Transaction Error", th, PaymentMethodType.GOOGLE_PAY, str);
    }
}
