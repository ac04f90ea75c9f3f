package languageprefs

import android.content.SharedPreferences
import languagemodel.Language

private const val SELECTED_LANGUAGE = "selected_language"

/**
 * The language the user chose, stored as its tag; null when none is stored or the tag is unknown.
 * Setting null removes the stored choice.
 */
var SharedPreferences.selectedLanguage: Language?
    get() = getString(SELECTED_LANGUAGE, null)?.let { tag -> Language.entries.firstOrNull { it.language == tag } }
    set(value) {
        edit().putString(SELECTED_LANGUAGE, value?.language).apply()
    }
