/*
 * Marker interface for authentication failures that can report themselves to an error logger.
 */
package ch.jalnomex.app.auth.domain;

import ch.jalnomex.app.auth.domain.error.ErrorReporter;

public interface AuthFailure extends ErrorReporter {
}
