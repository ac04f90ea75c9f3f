/*
 * Singleton error raised when no browser is found; it reports itself to an ErrorLogger with null
 * arguments and an empty context map.
 */
package ch.jalnomex.app.auth.domain;

import ch.jalnomex.app.auth.domain.error.ErrorReporter;

import java.util.Collections;

import analytics.AppError;
import analytics.ErrorLogger;

public final class NoBrowserFoundError extends AppError implements AuthFailure, ErrorReporter {
    public static final NoBrowserFoundError INSTANCE = new NoBrowserFoundError();

    @Override // ch.jalnomex.app.auth.domain.error.ErrorReporter
    public final void report(ErrorLogger errorLogger) {
        errorLogger.report(this, null, null, Collections.emptyMap());
    }

    /**
     * Private, so INSTANCE is the only instance and identity checks work.
     */
    private NoBrowserFoundError() {
        super("No browser found error");
    }
}
