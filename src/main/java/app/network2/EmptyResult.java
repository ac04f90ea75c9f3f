/*
 * Forwarding ApiResult subtype; EMPTY is a shared non-retryable instance with status 0 and no
 * cause.
 */
package app.network2;

public final class EmptyResult extends ApiResult {
    public static final EmptyResult EMPTY = new EmptyResult(false, 0, null, 4);

    public EmptyResult(boolean retryable, int statusCode, Throwable cause, int mask) {
        super(retryable, statusCode, cause, mask);
    }
}
