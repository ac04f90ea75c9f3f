/*
 * Converts between LegacyCountry and GalaxusCountry in both directions, one fixed pair per
 * country, so each function undoes the other. Because both whens are used as values without an
 * else branch, they must stay exhaustive. Adding a constant to either enum stops compilation until
 * it is mapped here.
 */
package app.util

import country.LegacyCountry
import shop.GalaxusCountry

internal fun LegacyCountry.toGalaxusCountry(): GalaxusCountry {
    return when (this) {
        LegacyCountry.CH -> GalaxusCountry.GALAXUS_CH
        LegacyCountry.DE -> GalaxusCountry.GALAXUS_DE
        LegacyCountry.AT -> GalaxusCountry.GALAXUS_AT
        LegacyCountry.FR -> GalaxusCountry.GALAXUS_FR
        LegacyCountry.IT -> GalaxusCountry.GALAXUS_IT
        LegacyCountry.NL -> GalaxusCountry.GALAXUS_NL
        LegacyCountry.BE -> GalaxusCountry.GALAXUS_BE
    }
}

internal fun GalaxusCountry.toLegacyCountry(): LegacyCountry {
    return when (this) {
        GalaxusCountry.GALAXUS_CH -> LegacyCountry.CH
        GalaxusCountry.GALAXUS_DE -> LegacyCountry.DE
        GalaxusCountry.GALAXUS_AT -> LegacyCountry.AT
        GalaxusCountry.GALAXUS_FR -> LegacyCountry.FR
        GalaxusCountry.GALAXUS_IT -> LegacyCountry.IT
        GalaxusCountry.GALAXUS_NL -> LegacyCountry.NL
        GalaxusCountry.GALAXUS_BE -> LegacyCountry.BE
    }
}
