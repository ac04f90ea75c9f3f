/*
 * Adapts one class into a three-argument callback that, by kind, either writes a date into a
 * preferences editor under the stored key or draws the stored text with the theme's button text
 * style.
 */
package app.storage2

import android.content.SharedPreferences
import compose.ComposerImpl
import material.Texts
import theme.AppTypography
import theme.ThemeLocals
import java.time.LocalDate

/** Three-argument callback whose behaviour is selected by [kind]. */
class LocalDatePreferenceWriter(
    argument: String,
    kind: Int,
) : (Any?, Any?, Any?) -> Any? {
    @JvmField
    val kind: Int = kind

    @JvmField
    val argument: String = argument

    override fun invoke(first: Any?, second: Any?, third: Any?): Any? =
        when (kind) {
            0 -> {
                val editor = first as SharedPreferences.Editor
                // Kotlin's toString on a null receiver gives the text "null", which
                // PreferenceReader kind 1 later fails to parse and so reads back as null.
                val date = third as LocalDate?
                editor.putString(argument, date.toString())
                Unit
            }

            else -> {
                // This branch ignores the first argument, and the argument string is the text that
                // gets displayed.
                val composer = second as ComposerImpl
                val flags = third as Int
                val changed = (flags and 0x11) != 16
                if (composer.shouldExecute(flags and 1, changed)) {
                    val style = (composer.consume(ThemeLocals.typography) as AppTypography).buttonText
                    Texts.text(
                        argument, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, style,
                        composer, 0, 0, 131070
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
}
