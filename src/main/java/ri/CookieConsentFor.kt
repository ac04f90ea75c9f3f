package ri

import app.analytics.snowplow.CookieConsent
import app.analytics.snowplow.ConsentRepository

/** The consent given on the shop's pages; where none is given yet, every category is refused. */
fun cookieConsentFor(consentRepository: ConsentRepository): CookieConsent =
    consentRepository.consent.value ?: CookieConsent(false, 0, false, 0, false, 0)
