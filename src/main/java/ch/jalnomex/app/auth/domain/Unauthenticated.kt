package ch.jalnomex.app.auth.domain

/**
 * Session state when no user is logged in.
 */
object Unauthenticated : AuthState()
