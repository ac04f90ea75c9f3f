/*
 * Abstract checked exception that wraps a cause and can be logged as a LoggableError.
 */
package ch.jalnomex.app.auth.data;

import analytics.LoggableError;

public abstract class AuthenticationException extends Exception implements LoggableError {
    public AuthenticationException(Throwable cause) {
        super(cause);
    }
}
