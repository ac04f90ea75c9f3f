/*
 * Plain enum of seven countries; it carries no codes or names itself.
 */
package app.portal.config

/** The countries LocaleUtils.countryCode names. */
enum class Country {
    SWITZERLAND,
    GERMANY,
    AUSTRIA,
    FRANCE,
    ITALY,
    NETHERLANDS,
    BELGIUM,
}
