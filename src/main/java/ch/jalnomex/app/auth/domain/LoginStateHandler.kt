/*
 * A fun interface, so a suspending lambda can serve as the handler.
 */
package ch.jalnomex.app.auth.domain

/**
 * Told of each new login state before the session state changes (AuthTracker mirrors it into the
 * web cookies).
 */
fun interface LoginStateHandler {
    suspend fun onLoginStateChanged(state: AuthState)
}
