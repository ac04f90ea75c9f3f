/*
 * Singleton error for an invalid grant during authentication. As an AuthFailure it reports itself
 * to an ErrorLogger with null arguments and an empty context map.
 */
package ch.jalnomex.app.auth.domain;

import ch.jalnomex.app.auth.domain.error.ErrorReporter;

import java.util.Collections;

import analytics.AppError;
import analytics.ErrorLogger;

public final class InvalidGrantError extends AppError implements AuthFailure, ErrorReporter {
    public static final InvalidGrantError INSTANCE = new InvalidGrantError();

    @Override // ch.jalnomex.app.auth.domain.error.ErrorReporter
    public final void report(ErrorLogger errorLogger) {
        // Logs with no extra context.
        errorLogger.report(this, null, null, Collections.emptyMap());
    }

    /**
     * Private, so INSTANCE is the only instance and callers can compare it by identity.
     */
    private InvalidGrantError() {
        super("Invalid grant error");
    }
}
