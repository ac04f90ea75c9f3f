package app.network2;

public abstract class ApiResult {
    public final boolean retryable;
    public final int statusCode;
    public final Throwable cause;

    // Bits in mask select defaults: 2 resets the status code, 4 drops the cause.
    public ApiResult(boolean retryable, int statusCode, Throwable cause, int mask) {
        this.retryable = retryable;
        // Example: with mask 6, statusCode is 0 and cause is null whatever was passed in.
        this.statusCode = (mask & 2) != 0 ? 0 : statusCode;
        this.cause = (mask & 4) != 0 ? null : cause;
    }
}
