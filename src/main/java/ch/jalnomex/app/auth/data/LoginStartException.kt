/*
 * Wraps the underlying error in an AuthenticationException subtype that callers can match on.
 */
package ch.jalnomex.app.auth.data

class LoginStartException(cause: Throwable) : AuthenticationException(cause)
