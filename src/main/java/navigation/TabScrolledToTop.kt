/*
 * Tab event telling that the given tab was scrolled to its top.
 */
package navigation

import ch.jalnomex.app.shared.tabs.Tab

class TabScrolledToTop(override val tab: Tab) : TabEvent()
