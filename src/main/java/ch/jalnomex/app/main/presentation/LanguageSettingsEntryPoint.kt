/*
 * A Hilt entry point on the singleton component, giving code outside injection access to the
 * app-wide LanguageSettings binding.
 */
package ch.jalnomex.app.main.presentation

import ch.jalnomex.app.shared.language.LanguageSettings
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Lets MainActivity read the language settings in attachBaseContext, before its own injection.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface LanguageSettingsEntryPoint {
    fun languageSettings(): LanguageSettings
}
