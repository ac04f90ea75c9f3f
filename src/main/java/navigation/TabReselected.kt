/*
 * Tab event telling that the given tab was reselected.
 */
package navigation

import ch.jalnomex.app.shared.tabs.Tab

class TabReselected(override val tab: Tab) : TabEvent()
