package app.displaymode

import android.content.SharedPreferences
import app.coroutine2.DisplaySettingsComposables
import app.list.SwitchLambda
import app.storage2.KeyedPreferenceDelegate

/**
 * The store only reads the mode and has no setter of its own.
 */
class DisplayModeStore(val sharedPreferences: SharedPreferences) {
    val displayMode: DisplayMode
        get() = sharedPreferences.displayMode
    companion object {
        /**
         * Reads the "dark_mode_selection" key and falls back to DisplayMode.Light when no value is
         * stored yet.
         */
        val SharedPreferences.displayMode: DisplayMode by KeyedPreferenceDelegate("dark_mode_selection", DisplayMode.Light, SwitchLambda(4), DisplaySettingsComposables(15))
        }
    }
