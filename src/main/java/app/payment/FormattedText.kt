/*
 * Resolves a string resource when needed, filling in the stored format arguments.
 */
package app.payment

import android.content.Context

class FormattedText(private val resId: Int, private vararg val formatArgs: Any?) : ContextTextProvider {
    override fun getText(context: Context): String {
        return context.getString(resId, *formatArgs)
    }
}
