/*
 * A navigation target that carries a path string to go to.
 */
package app.async

data class GoToPath(val path: String) : NavigationTarget()
