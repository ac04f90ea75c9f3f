package ri

import androidx.appcompat.app.AppCompatDelegate
import app.displaymode.DisplayMode

/** The AppCompat night mode that shows the given display mode. */
fun nightModeOf(displayMode: DisplayMode): Int = when (displayMode) {
    DisplayMode.Light -> AppCompatDelegate.MODE_NIGHT_NO
    DisplayMode.Dark -> AppCompatDelegate.MODE_NIGHT_YES
    DisplayMode.System -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
}
