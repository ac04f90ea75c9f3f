/*
 * Checked exception for tokenization failures, carrying a message and a cause.
 */
package ch.datatrans.payment.exception;

public class PCIPTokenizationException extends Exception {
    public PCIPTokenizationException(String str, Throwable th) {
        super(str, th);
    }
}
