/*
 * Navigation request carrying badge counts for the tab bar.
 */
package navigation

import app.webbridge.BadgeInfo

class ShowBadge(val badgeInfo: BadgeInfo) : NavigationEvent()
