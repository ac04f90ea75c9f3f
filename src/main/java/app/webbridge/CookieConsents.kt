/*
 * Makes every CookieConsent property here use CookieConsentSerializer. All three keys must be
 * present or decoding throws.
 */
@file:UseSerializers(CookieConsentSerializer::class)

package app.webbridge

import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers

@Serializable
data class CookieConsents(
    val performance: CookieConsent,
    val marketing: CookieConsent,
    val functional: CookieConsent,
)
