/*
 * An AuthenticationException that carries its cause and adds nothing else to it.
 */
package ch.jalnomex.app.auth.data

class LoginCompletionException(cause: Throwable) : AuthenticationException(cause)
