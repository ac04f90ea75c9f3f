/*
 * Contract for objects that send themselves to an ErrorLogger.
 */
package ch.jalnomex.app.auth.domain.error;

import analytics.ErrorLogger;

public interface ErrorReporter {
    void report(ErrorLogger logger);
}
