/*
 * Forwards its four constructor arguments to ApiResult without changing any.
 */
package app.network2;

public final class ClientErrorResult extends ApiResult {
    public ClientErrorResult(boolean retryable, int statusCode, Throwable cause, int mask) {
        super(retryable, statusCode, cause, mask);
    }
}
