package navigation

/**
 * A request to the navigation layer (switch tab, open a path, show a badge...), sent on
 * NavigationController's tab requests.
 */
abstract class NavigationEvent
