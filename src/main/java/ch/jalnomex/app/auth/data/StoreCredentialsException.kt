/*
 * Its own AuthenticationException subtype, holding only the cause it was given.
 */
package ch.jalnomex.app.auth.data

class StoreCredentialsException(cause: Throwable) : AuthenticationException(cause)
