/*
 * Wraps a Locale so that two wrappers compare, hash and print by the locale's language tag rather
 * than by object identity.
 */
package app.locale

import java.util.Locale

/**
 * Wraps a [Locale].
 */
internal class LocaleWrapper(val locale: Locale) {

    public override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other !is LocaleWrapper) {
            return false
        }
        if (this === other) {
            return true
        }
        // Comparing tags keeps equals consistent with hashCode, which hashes the same tag.
        return locale.toLanguageTag() == other.locale.toLanguageTag()
    }

    public override fun hashCode(): Int {
        return locale.toLanguageTag().hashCode()
    }

    public override fun toString(): String = locale.toLanguageTag()
}
