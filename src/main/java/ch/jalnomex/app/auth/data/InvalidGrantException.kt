/*
 * Wraps its cause as an AuthenticationException, so callers can tell this case by type.
 */
package ch.jalnomex.app.auth.data

class InvalidGrantException(cause: Throwable) : AuthenticationException(cause)
