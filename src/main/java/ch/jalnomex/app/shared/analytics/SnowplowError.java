/*
 * Package-private AppError subtype whose constructor only passes its string argument to AppError.
 */
package ch.jalnomex.app.shared.analytics;

import analytics.AppError;

final class SnowplowError extends AppError {
    public SnowplowError(String str) {
        super(str);
    }
}
