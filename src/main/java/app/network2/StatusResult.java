/*
 * Non-retryable result keeping the given status code; mask 4 clears the cause.
 */
package app.network2;

public final class StatusResult extends ApiResult {
    public StatusResult(int statusCode) {
        super(false, statusCode, null, 4);
    }
}
