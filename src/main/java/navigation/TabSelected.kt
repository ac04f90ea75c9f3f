/*
 * Navigation request to switch to the given tab, e.g. HOME on reset.
 */
package navigation

import ch.jalnomex.app.shared.tabs.Tab

class TabSelected(val tab: Tab) : NavigationEvent()
