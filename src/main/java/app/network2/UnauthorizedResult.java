/*
 * ApiResult subtype whose constructor passes every argument through to ApiResult unchanged.
 */
package app.network2;

public final class UnauthorizedResult extends ApiResult {
    public UnauthorizedResult(boolean retryable, int statusCode, Throwable cause, int mask) {
        super(retryable, statusCode, cause, mask);
    }
}
