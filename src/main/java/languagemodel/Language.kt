package languagemodel

/**
 * The languages the shop offers; [language] is the IETF language tag.
 */
enum class Language(val language: String) {
    GERMAN("de"),
    ENGLISH("en"),
    FRENCH("fr"),
    ITALIAN("it"),
    DUTCH("nl");

    companion object {
        /** Used when there is neither a stored choice nor a current portal. */
        val DEFAULT = GERMAN
    }
}
