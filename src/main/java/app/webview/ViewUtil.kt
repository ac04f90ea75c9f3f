/*
 * Collects stateless helpers for geometry conversion, Navigation component calls and input method
 * text extraction. Both navigation helpers wrap their work in runCatching, so a missing
 * NavController or a failed navigate or pop is swallowed rather than thrown.
 */
package app.webview

import android.view.inputmethod.ExtractedText
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.IntRect
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph
import androidx.navigation.fragment.findNavController

object ViewUtil
{

    // Rounds each float edge to the nearest integer, with halves going up: 1.5 becomes 2 and -1.5
    // becomes -1.
    fun toIntRect(c: Rect): IntRect = IntRect(
        Math.round(c.left),
        Math.round(c.top),
        Math.round(c.right),
        Math.round(c.bottom)
    )
    fun attachListener(host: Fragment, directions: NavDirections) {
        runCatching {
            host.findNavController().navigate(directions)
        }
    }
    fun commitPending(host: Fragment) {
        runCatching {
            with(host.findNavController()) {
                // Pops only when an entry below the current one is not a navigation graph
                val nonGraphEntry = currentBackStack.value
                    .reversed()
                    .drop(1)
                    .firstOrNull { it.destination !is NavGraph }
                if (nonGraphEntry != null) {
                    popBackStack()
                }
            }
        }
    }

    fun toExtractedText(t: TextFieldValue): ExtractedText {
        val selectionExtractedText = ExtractedText()
        selectionExtractedText.text = t.annotatedString.text
        selectionExtractedText.startOffset = 0
        selectionExtractedText.partialEndOffset = t.annotatedString.text.length
        // A value of -1 marks the report as the entire text rather than a partial change.
        selectionExtractedText.partialStartOffset = -1
        selectionExtractedText.selectionStart = t.selection.start
        selectionExtractedText.selectionEnd = t.selection.end
        // The single-line flag is set only when the text has no newline.
        selectionExtractedText.flags = if (t.annotatedString.text.contains('\n')) 0 else ExtractedText.FLAG_SINGLE_LINE
        return selectionExtractedText
    }
}
