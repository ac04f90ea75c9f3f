/*
 * Holds the app's language as a StateFlow and keeps it in step with a stored choice and the
 * current portal. The starting value comes from the stored preference, then the current portal,
 * then the default. The value changes when the stored preference changes, and it also changes when
 * a portal arrives whose language list lacks the current language. Every value the flow holds,
 * including the first, triggers a remote config refresh. Explicit changes are also sent to the
 * language updater with the portal's mandator and portal ids.
 */
package ch.jalnomex.app.shared.language

import android.content.SharedPreferences
import androidx.annotation.Keep
import ch.jalnomex.app.shared.portal.PortalRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import languagemodel.Language
import languageprefs.selectedLanguage
import languageprovider.LanguageProvider
import languageresolution.LanguageResolver
import languageupdate.LanguageUpdater
import app.portal.config.SessionData
import remoteconfig.RemoteConfigUpdater

class LanguageSettings(
    private val sharedPreferences: SharedPreferences,
    coroutineDispatcher: CoroutineDispatcher,
    private val portalRepository: PortalRepository,
    private val languageProvider: LanguageProvider,
    private val languageResolver: LanguageResolver,
    private val remoteConfigUpdater: RemoteConfigUpdater,
    private val languageUpdater: LanguageUpdater
) {

    // Stored choice first, then the language of the current portal, then the default
    private val _languageFlow = MutableStateFlow(
        sharedPreferences.selectedLanguage
            ?: languageResolver.portalRepository.currentPortalFlow.value?.let { languageResolver.resolve(it.portal) }
            ?: Language.DEFAULT
    )
    val languageFlow: StateFlow<Language> = _languageFlow

    /**
     * The field keeps a strong reference, because SharedPreferences holds registered listeners
     * only weakly. It fires on any key change and publishes only a non-null stored language, so
     * clearing the choice leaves the flow as it is.
     */
    @Keep
    private val listener =
        SharedPreferences.OnSharedPreferenceChangeListener { preferences, _ ->
            preferences.selectedLanguage?.let { _languageFlow.value = it }
        }

    init {
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        CoroutineScope(coroutineDispatcher).launch {
            // Runs for each non-null portal value, including the one current when collection
            // starts.
            portalRepository.currentPortalFlow.collect { sessionData ->
                if (sessionData != null) ensureSupportedLanguage(sessionData)
            }
        }
        CoroutineScope(coroutineDispatcher).launch {
            // A StateFlow skips equal values, so setting the same language again does not refresh
            // remote config.
            languageFlow.collect { remoteConfigUpdater.refresh() }
        }
    }

    suspend fun applyPortalLanguage(sessionData: SessionData?) {
        // Clearing the key fires the listener, which ignores the null, so the resolved language
        // must be pushed onto the flow below.
        sharedPreferences.selectedLanguage = null
        // Resolves from the repository's current portal, not from the sessionData argument,
        // falling back to the default.
        val resolved = languageResolver.portalRepository.currentPortalFlow.value?.let { languageResolver.resolve(it.portal) }
            ?: Language.DEFAULT
        _languageFlow.value = resolved

        // With a null session the language changes only locally and no update is sent.
        sessionData?.let { sd ->
            languageUpdater.updateLanguage(
                sd.mandatorId,
                sd.portalId,
                _languageFlow.value
            )
        }
    }

    suspend fun ensureSupportedLanguage(sessionData: SessionData) {
        val channel = sessionData.portal
        val currentLanguage = languageFlow.value
        // For example, if the current language is not in the portal's list, the stored choice is
        // dropped and the portal's own language replaces it.
        if (currentLanguage !in languageProvider.portalLanguages.languagesFor(channel)) {
            applyPortalLanguage(sessionData)
        }
    }

    suspend fun setLanguage(language: Language) {
        // The flow is updated through the preference listener, not directly.
        sharedPreferences.selectedLanguage = language
        // Without a current portal the choice is only stored locally.
        val portal = portalRepository.currentPortalFlow.value ?: return
        languageUpdater.updateLanguage(
            portal.mandatorId,
            portal.portalId,
            language
        )
    }

}
