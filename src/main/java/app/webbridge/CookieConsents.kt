package app.webbridge

import kotlinx.serialization.Serializable

/**
 * All three consent categories must be present for decoding to succeed.
 */
@Serializable
data class CookieConsents(
    val performance: CookieConsent,
    val marketing: CookieConsent,
    val functional: CookieConsent,
)
