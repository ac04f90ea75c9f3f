/*
 * Wraps one enforcedLanguage value in a pe subtype whose toString prints
 * Unsupported(enforcedLanguage=...).
 */
package app.language

import app.util.pe
import xb.a_2

data class UnsupportedLanguage(
    val enforcedLanguage: a_2
) : pe() {
    override fun toString(): String = "Unsupported(enforcedLanguage=$enforcedLanguage)"
}
