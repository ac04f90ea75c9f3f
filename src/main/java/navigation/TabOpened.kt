/*
 * Tab event telling that the given tab was opened.
 */
package navigation

import ch.jalnomex.app.shared.tabs.Tab

class TabOpened(override val tab: Tab) : TabEvent()
