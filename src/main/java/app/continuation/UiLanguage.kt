/*
 * Gives each shown language its label resource. toAppLanguage goes by ordinal, so ITALIAN (ordinal
 * 3) becomes Language.entries[3], and both enums must keep the same order.
 */
package app.continuation

import com.galaxusapp.R
import languagemodel.Language

/** The languages as the language settings list shows them, in the order of [Language]. */
enum class UiLanguage(val labelRes: Int) {
    GERMAN(R.string.language_german),
    ENGLISH(R.string.language_english),
    FRENCH(R.string.language_french),
    ITALIAN(R.string.language_italian),
    DUTCH(R.string.language_dutch),
}

// The reverse of toUiLanguage: maps by the declaration order of Language.
fun UiLanguage.toAppLanguage(): Language = Language.entries[ordinal]
