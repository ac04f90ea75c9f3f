/*
 * Carries its cause as an AuthenticationException of its own type, with nothing else added.
 */
package ch.jalnomex.app.auth.data

class OtherBrowserException(cause: Throwable) : AuthenticationException(cause)
