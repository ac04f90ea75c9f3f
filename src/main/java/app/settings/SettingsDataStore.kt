/*
 * Declares a Preferences DataStore named settings as a Context extension. On first access it
 * migrates values from the named SharedPreferences file.
 */
package app.settings

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

class SettingsDataStore {
    val Context.preferencesDataStore: DataStore<Preferences> by preferencesDataStore(
        name = "settings",
        produceMigrations = { context ->
            listOf(SharedPreferencesMigration(context, "ch.jalnomex.app_preferences"))
        },
    )
}
