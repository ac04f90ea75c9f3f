/*
 * One suspending step with no input and no result; the implementer decides what runs.
 */
package ch.jalnomex.app.auth.domain

/**
 * Action run by the startup job (MainActivityStartupJob refreshes the token through it).
 */
interface AuthAction {
    suspend fun execute()
}
