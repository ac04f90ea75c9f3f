package app.analytics.snowplow

import app.portal.config.Region
import kotlinx.coroutines.flow.MutableStateFlow
import ri.PortalCookieConsent

/**
 * The cookie consent the user gave on each portal's pages. A portal with no entry has no consent
 * given yet.
 */
class ConsentRepository {
    val consents = MutableStateFlow<Map<Region, PortalCookieConsent>>(emptyMap())
}
