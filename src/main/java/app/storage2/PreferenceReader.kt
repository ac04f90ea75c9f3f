/*
 * Acts as a two-argument callback chosen by kind: kinds 0 to 3 read the preference named by
 * argument from the first argument, while kind 4, kind 5 and every other kind draw argument as
 * text into a composer. The second argument matters only to kind 4 and the fallback kinds, which
 * read it as flags.
 */
package app.storage2

import android.content.SharedPreferences
import compose.ChangedFlags
import compose.Composer
import compose.ComposerImpl
import layout.Paddings
import material.Texts
import modifier.Modifiers
import app.ui.compose.UiComponents
import java.time.LocalDate

/** Two-argument callback whose behaviour is selected by [kind]. */
class PreferenceReader : (Any?, Any?) -> Any? {
    @JvmField
    val kind: Int

    @JvmField
    val argument: String?

    // The second argument is ignored; this form always renders the label.
    constructor(argument: String?, ignored: Int) {
        kind = 5
        this.argument = argument
    }

    /**
     * The byte is unused, and kind comes straight from the caller.
     */
    constructor(argument: String?, kind: Int, marker: Byte) {
        this.kind = kind
        this.argument = argument
    }

    override fun invoke(first: Any?, second: Any?): Any? =
        when (kind) {
            0 -> {
                val preferences = first as SharedPreferences
                preferences.getBoolean(argument, false)
            }

            1 -> {
                val preferences = first as SharedPreferences
                // A missing key passes null to parse, and the text "null" or any malformed date
                // makes parse throw; both end as null.
                runCatching {
                    LocalDate.parse(preferences.getString(argument, null))
                }.getOrNull()
            }

            2 -> {
                val preferences = first as SharedPreferences
                preferences.getString(argument, null)
            }

            3 -> {
                val preferences = first as SharedPreferences
                // Unlike kind 2, a missing key reads as an empty string rather than null.
                preferences.getString(argument, "")
            }

            4 -> {
                val composer = first as ComposerImpl
                val flags = second as Int
                val changed = (flags and 3) != 2
                if (composer.shouldExecute(flags and 1, changed)) {
                    val text = argument
                    // Separate group keys for null and non-null text keep the two shapes distinct
                    // in the composition.
                    if (text == null) {
                        composer.startGroup(741944747)
                    } else {
                        composer.startGroup(741944748)
                        UiComponents.label(text, composer, 0)
                    }
                    composer.endGroup(false)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            5 -> {
                val composer = first as Composer
                val changed = ChangedFlags.update(1)
                UiComponents.label(argument, composer, changed)
                Unit
            }

            else -> {
                // Reached by any kind outside 0 to 5, such as 6; draws the text with 16 padding on
                // an empty modifier.
                val composer = first as ComposerImpl
                val flags = second as Int
                val changed = (flags and 3) != 2
                if (composer.shouldExecute(flags and 1, changed)) {
                    val modifier = Paddings.padding(Modifiers.empty, 16)
                    Texts.text(
                        argument, modifier, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 48, 0, 262140
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
}
