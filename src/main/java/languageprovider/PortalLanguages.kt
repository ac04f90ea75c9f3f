package languageprovider

import app.portal.config.Region
import languagemodel.Language

/**
 * The languages each portal's shop is offered in.
 */
class PortalLanguages {

    fun languagesFor(portal: Region): List<Language> =
        when (portal) {
            Region.GALAXUS_CH -> listOf(Language.GERMAN, Language.FRENCH, Language.ITALIAN, Language.ENGLISH)
            Region.GALAXUS_DE, Region.GALAXUS_AT -> listOf(Language.GERMAN, Language.ENGLISH)
            Region.GALAXUS_FR -> listOf(Language.FRENCH, Language.ENGLISH)
            Region.GALAXUS_IT -> listOf(Language.ITALIAN, Language.ENGLISH)
            Region.GALAXUS_NL -> listOf(Language.DUTCH, Language.ENGLISH)
            Region.GALAXUS_BE -> listOf(Language.DUTCH, Language.FRENCH, Language.ENGLISH)
        }
}
