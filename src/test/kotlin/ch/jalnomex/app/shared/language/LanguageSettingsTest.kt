/*
 * Checks that the language settings from the Hilt graph read the stored language preference and,
 * when the stored portal does not offer that language, replace it with the portal's own language.
 * Each test writes the shared shop preferences first and only then asks the entry point for the
 * settings, so the written values are in place when the settings read them.
 */
package ch.jalnomex.app.shared.language

import android.content.SharedPreferences
import androidx.test.core.app.ApplicationProvider
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.main.presentation.LanguageSettingsEntryPoint
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import languagemodel.Language
import languageprefs.selectedLanguage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.shopPreferences

@RunWith(RobolectricTestRunner::class)
class LanguageSettingsTest {

    private val app = ApplicationProvider.getApplicationContext<DGApplication>()
    private val preferences: SharedPreferences =
        shopPreferences()

    private fun languageSettings() =
        EntryPointAccessors.fromApplication(app, LanguageSettingsEntryPoint::class.java).languageSettings()

    @Test
    fun theStoredLanguageIsWhatTheActivityApplies() {
        preferences.selectedLanguage = Language.FRENCH

        assertEquals("fr", languageSettings().languageFlow.value.language)
    }

    @Test
    fun aLanguageThePortalDoesNotOfferFallsBackToThePortalLanguage() {
        // Italian chosen, then the French portal (no Italian there) selected
        preferences.edit().putString("selected_portal", "fr").commit()
        preferences.selectedLanguage = Language.ITALIAN

        val settings = languageSettings()

        // The fallback can arrive asynchronously, so the flow is awaited until it emits French;
        // the cleared selection then shows the stored choice was removed, not just overridden in
        // memory.
        runBlocking { withTimeout(5_000) { settings.languageFlow.first { it == Language.FRENCH } } }
        assertNull(preferences.selectedLanguage)
    }
}
