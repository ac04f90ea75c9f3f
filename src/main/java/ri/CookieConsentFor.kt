package ri

import app.analytics.snowplow.CookieConsent
import app.analytics.snowplow.ConsentRepository
import app.portal.config.SessionData

/** The consent given on [portal]; where none is given yet, every category is refused. */
fun cookieConsentFor(consentRepository: ConsentRepository, portal: SessionData): CookieConsent =
    consentRepository.consents.value[portal.portal] ?: CookieConsent(false, 0, false, 0, false, 0)
