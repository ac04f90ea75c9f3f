/*
 * AppError subclass that forwards a message and a withAction flag unchanged.
 */
package app.payment;

import app.error.AppError;

public final class PaymentSessionInfo extends AppError {
    public PaymentSessionInfo(String message, boolean withAction) {
        super(message, withAction);
    }
}
