package app.displaymode

import android.content.SharedPreferences

/**
 * The store reads the mode; the display settings write it through the preferences' displayMode.
 */
class DisplayModeStore(val sharedPreferences: SharedPreferences) {
    var displayMode: DisplayMode
        get() = sharedPreferences.displayMode
        set(value) { sharedPreferences.displayMode = value }
    companion object {
        /**
         * Reads the "dark_mode_selection" key and falls back to DisplayMode.Light when no value is
         * stored yet; a mode is written there by its id.
         */
        var SharedPreferences.displayMode: DisplayMode
            get() = DisplayMode.entries.firstOrNull { it.id == getInt("dark_mode_selection", -1) } ?: DisplayMode.Light
            set(value) = edit().putInt("dark_mode_selection", value.value).apply()
        }
    }
