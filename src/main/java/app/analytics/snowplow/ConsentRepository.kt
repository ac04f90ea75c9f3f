package app.analytics.snowplow

import app.portal.config.Region
import app.webbridge.CookieConsents
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * The cookie consent the user gave on each portal's pages, each category with the version it was
 * given for. A portal with no entry has no consent given yet.
 */
class ConsentRepository {
    val consents = MutableStateFlow<Map<Region, CookieConsent>>(emptyMap())

    /** Where the page's consent updates run (android_cookieConsent launches them here). */
    val context: CoroutineContext = Dispatchers.Default

    /** The page's choice on [portal]'s pages replaces the consent stored for that portal. */
    fun replaceCookieConsent(portal: Region?, cookieConsents: CookieConsents) {
        if (portal == null) return
        val consent = CookieConsent(
            cookieConsents.functional.consentGiven,
            cookieConsents.functional.version.toInt(),
            cookieConsents.marketing.consentGiven,
            cookieConsents.marketing.version.toInt(),
            cookieConsents.performance.consentGiven,
            cookieConsents.performance.version.toInt(),
        )
        consents.update { it + (portal to consent) }
    }
}
