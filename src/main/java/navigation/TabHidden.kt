/*
 * Tab event telling that the given tab was hidden.
 */
package navigation

import ch.jalnomex.app.shared.tabs.Tab

class TabHidden(override val tab: Tab) : TabEvent()
