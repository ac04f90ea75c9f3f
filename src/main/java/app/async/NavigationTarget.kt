/*
 * Sealed, so a when over NavigationTarget must cover each subclass, None included.
 */
package app.async

/**
 * Where a session goes when the sign-in state changes: nowhere (None, the session is only set up
 * again) or a path on the session's host (GoToPath).
 */
sealed class NavigationTarget {
    data object None : NavigationTarget()
}
