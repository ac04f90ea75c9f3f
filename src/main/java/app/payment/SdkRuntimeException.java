/*
 * Unchecked exception that takes a message and, optionally, a cause, and passes both straight to
 * RuntimeException.
 */
package app.payment;

public final class SdkRuntimeException extends RuntimeException {
  public SdkRuntimeException(String message) {
    super(message);
  }

  public SdkRuntimeException(String message, Throwable cause) {
    super(message, cause);
  }
}
