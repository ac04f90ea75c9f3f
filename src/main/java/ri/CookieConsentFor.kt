package ri

import app.analytics.snowplow.ConsentRepository
import app.portal.config.SessionData

/** The consent per cookie category. */
data class PortalCookieConsent(
    val performance: Boolean,
    val marketing: Boolean,
    val functional: Boolean,
)

/** The consent given on [portal]; where none is given yet, every category is refused. */
fun cookieConsentFor(consentRepository: ConsentRepository, portal: SessionData): PortalCookieConsent =
    consentRepository.consents.value[portal.portal] ?: PortalCookieConsent(false, false, false)
