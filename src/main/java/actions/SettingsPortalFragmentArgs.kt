package actions

import app.continuation.SettingsLanguageFragmentArgs

/** The country screen's navigation args: as the language screen's, the tab it was opened from. */
typealias SettingsPortalFragmentArgs = SettingsLanguageFragmentArgs
