package tracking

import ch.jalnomex.app.shared.analytics.AnalyticsScreen

/** A fragment that is a screen for analytics names it here. */
interface AnalyticsScreenProvider {
    val analyticsScreen: AnalyticsScreen
}
