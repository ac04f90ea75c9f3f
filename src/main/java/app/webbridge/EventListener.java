/*
 * Callback that receives a GooglePayPaymentInfo through onEvent.
 */
package app.webbridge;

public interface EventListener {
    void onEvent(GooglePayPaymentInfo googlePayPaymentInfo);
}
