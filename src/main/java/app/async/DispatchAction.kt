package app.async

/**
 * An action handed to ActionDispatcher; [kind] says which one (21: a user logged in).
 */
data class DispatchAction(val kind: Int)
