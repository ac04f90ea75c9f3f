/*
 * Navigation request to open the given path.
 */
package navigation

class NavigatePath(val path: String) : NavigationEvent()
