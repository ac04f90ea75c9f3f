package languageupdate

import languagemodel.Language

/**
 * Stand-in for the shop's backend that receives the user's language: there is no backend here, so
 * each update is only kept in [updates], oldest first.
 */
class LanguageUpdaterStandIn : LanguageUpdater {
    val updates = mutableListOf<Triple<Int, Int, Language>>()

    override suspend fun updateLanguage(mandatorId: Int, portalId: Int, language: Language) {
        updates.add(Triple(mandatorId, portalId, language))
    }
}
