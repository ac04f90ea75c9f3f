/*
 * Maps each Country to its two-letter ISO country code and provides one shared failure for missing
 * saved-state keys.
 */
package app.util

import app.portal.config.Country

public object LocaleUtils {
    public val Country.countryCode: String
        get() = when (this) {
            Country.SWITZERLAND -> "CH"
            Country.GERMANY -> "DE"
            Country.AUSTRIA -> "AT"
            Country.FRANCE -> "FR"
            Country.ITALY -> "IT"
            Country.NETHERLANDS -> "NL"
            Country.BELGIUM -> "BE"
        }

    /**
     * It is declared to return Nothing, so Bundle readers can call it in an elvis expression or
     * after a failed check without producing a value.
     */
    public fun throwMissingSavedStateKey(key: String): Nothing {
        throw IllegalArgumentException(
            "No valid saved state was found for the key '$key'. It may be missing, null, or not of the expected type. This can occur if the value was saved with a different type or if the saved state was modified unexpectedly.",
        )
    }
}
