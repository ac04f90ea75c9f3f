/*
 * Each constant names one kind of app a link can be handed to.
 */
package app.async

/** The apps a page's link may hand over to by its scheme; each has its dialog when missing. */
enum class KnownScheme {
    WHATSAPP,
    MAIL,
    PHONE,
}
