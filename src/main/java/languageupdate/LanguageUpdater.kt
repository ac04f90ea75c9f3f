package languageupdate

import languagemodel.Language

/**
 * Sends the user's language for a portal to the shop's backend.
 */
interface LanguageUpdater {
    suspend fun updateLanguage(mandatorId: Int, portalId: Int, language: Language)
}
