package ch.jalnomex.app.auth.data

/**
 * Auth result when there is no usable login (no state, no id token, or an unreadable token).
 */
object Unauthorized : AuthResult()
