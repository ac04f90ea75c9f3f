/*
 * Wraps the tab that a deeplink asks the UI to switch to.
 */
package app.links

import ch.jalnomex.app.shared.tabs.Tab

data class ChangeTab(val tab: Tab)
