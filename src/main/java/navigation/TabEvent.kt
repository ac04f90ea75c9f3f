package navigation

import ch.jalnomex.app.shared.tabs.Tab

/**
 * Something that just happened to [tab], broadcast on NavigationController's tab events.
 */
abstract class TabEvent {
    abstract val tab: Tab
}
