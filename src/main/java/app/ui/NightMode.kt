/*
 * Maps each display mode to the matching UiModeManager night mode constant; System becomes
 * MODE_NIGHT_AUTO, so the platform chooses between light and dark.
 */
package app.ui

import android.app.UiModeManager
import app.displaymode.DisplayMode

/** The UiModeManager night mode (setApplicationNightMode, API 31 on) that shows the display mode. */
fun DisplayMode.toNightMode(): Int = when (this) {
    DisplayMode.Light -> UiModeManager.MODE_NIGHT_NO
    DisplayMode.Dark -> UiModeManager.MODE_NIGHT_YES
    DisplayMode.System -> UiModeManager.MODE_NIGHT_AUTO
}
