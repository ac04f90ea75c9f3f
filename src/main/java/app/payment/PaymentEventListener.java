/*
 * Callback that receives a message as a type string and a data string.
 */
package app.payment;

public interface PaymentEventListener {
  void onMessage(String type, String data);
}
