package app.displaymode

import android.content.SharedPreferences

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
        val SharedPreferences.displayMode: DisplayMode
            get() = DisplayMode.entries.firstOrNull { it.id == getInt("dark_mode_selection", -1) } ?: DisplayMode.Light
        }
    }
