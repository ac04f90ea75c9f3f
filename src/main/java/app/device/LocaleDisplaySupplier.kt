/*
 * Reads locale and display facts from the given Context, chosen by kind. Kind 0 gives the primary
 * locale's language tag, kind 1 gives every configured locale tag in order, and any other kind
 * counts displays in an active state.
 */
package app.device

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.LocaleList
import java.util.ArrayList
import java.util.Locale

class LocaleDisplaySupplier(val context: Context, val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> context.resources.configuration.locales[0]?.toLanguageTag()
            ?: Locale.getDefault().toLanguageTag()

        1 -> {
            val res = context.resources
            val list = ArrayList<String>()
            val locales: LocaleList = res.configuration.locales
            for (i in 0 until locales.size()) {
                // Null locale entries are skipped, so the list can be shorter than the LocaleList.
                locales[i]?.toLanguageTag()?.let { list.add(it) }
            }
            list
        }

        else -> {
            // A missing or mismatched display service makes this branch return null rather than a
            // count of 0.
            val manager = context.getSystemService("display") as? DisplayManager
            // Counts displays whose state is neither OFF (1) nor UNKNOWN (0)
            manager
                ?.displays
                ?.count { it.state !in setOf(1, 0) }
        }
    }
}
