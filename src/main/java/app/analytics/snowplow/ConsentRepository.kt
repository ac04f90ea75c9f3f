package app.analytics.snowplow

import app.portal.config.Region
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The cookie consent the user gave on each portal's pages, each category with the version it was
 * given for. A portal with no entry has no consent given yet.
 */
class ConsentRepository {
    val consents = MutableStateFlow<Map<Region, CookieConsent>>(emptyMap())
}
