/*
 * Wraps a cause so this failure can be caught as its own AuthenticationException type.
 */
package ch.jalnomex.app.auth.data

class RestoreCredentialsException(cause: Throwable) : AuthenticationException(cause)
