/*
 * A distinct AuthenticationException type that keeps the error that caused it.
 */
package ch.jalnomex.app.auth.data

class NoSuitableBrowserException(cause: Throwable) : AuthenticationException(cause)
