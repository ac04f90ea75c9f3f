/*
 * Twint payment view model built with kind TWINT, a state holder started at 1, and a
 * ContentCaptureListener that gets itself as listener.
 */
package app.payment;

import app.capture.ContentCaptureListener;

public final class TwintViewModel extends PaymentMethodViewModel implements PaymentEventListener {

    public final androidx.lifecycle.l0_2 stateLiveData;
    public final ContentCaptureListener flowController;

    public TwintViewModel(PaymentOptions paymentOptions) {
        super(PaymentMethodKind.TWINT, paymentOptions);
        stateLiveData = new androidx.lifecycle.l0_2(1);
        flowController = new ContentCaptureListener(androidx.lifecycle.b1_2.k(this), this);
    }

    @Override
    public final void onMessage(String message, String identifier) {
        // The token is written first, so it is already in the payment data when messageEvent gets
        // the message.
        getPaymentData().token = identifier;
        messageEvent.l(message);
    }
}
