/*
 * Pairs each DisplayMode with the resources of its settings row; Automatic is the row for
 * DisplayMode.System, and of() finds the row for a given mode.
 */
package ch.jalnomex.app.shared.displaymode.domain

import app.displaymode.DisplayMode
import com.galaxusapp.R

/** The display modes as the display settings offer them: title, subtitle and icon of each row. */
enum class DisplayModeUI(val displayMode: DisplayMode, val title: Int, val subtitle: Int, val icon: Int) {
    Light(DisplayMode.Light, R.string.app_display_settings_light, R.string.app_display_settings_light_subtitle, R.drawable.ic_light_mode),
    Dark(DisplayMode.Dark, R.string.app_display_settings_dark, R.string.app_display_settings_dark_subtitle, R.drawable.ic_dark_mode),
    Automatic(DisplayMode.System, R.string.app_display_settings_automatic, R.string.app_display_settings_automatic_subtitle, R.drawable.ic_system_mode);

    companion object {
        /**
         * Searches the entries in declaration order and throws NoSuchElementException when none
         * has the given mode, so every mode passed in needs an entry.
         */
        fun of(displayMode: DisplayMode): DisplayModeUI = entries.first { it.displayMode == displayMode }
    }
}
