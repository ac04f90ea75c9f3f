package languageresolution

import app.portal.config.Region
import ch.jalnomex.app.shared.portal.PortalRepository
import languagemodel.Language

/**
 * Gives the language a portal's shop is shown in when the user has chosen none.
 */
class LanguageResolver(val portalRepository: PortalRepository) {

    fun resolve(portal: Region): Language =
        when (portal) {
            Region.GALAXUS_CH, Region.GALAXUS_DE, Region.GALAXUS_AT -> Language.GERMAN
            Region.GALAXUS_FR -> Language.FRENCH
            Region.GALAXUS_IT -> Language.ITALIAN
            Region.GALAXUS_NL, Region.GALAXUS_BE -> Language.DUTCH
        }
}
