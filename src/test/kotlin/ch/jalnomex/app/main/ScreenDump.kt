/*
 * Turns a view tree into indented text lines for printing. lines walks the visible views depth
 * first and gives each one a line with its class name. TextViews add their text and WebViews their
 * url, and ComposeViews add one Text line per string that composeTexts finds.
 */
package ch.jalnomex.app.main

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull

/** What a person would read on screen: TextViews, buttons and the Text of Compose views, in layout order. */
object ScreenDump {
    fun composeTexts(view: ComposeView): List<String> {
        // The Compose root is the child that implements ViewRootForTest; a ComposeView without one
        // yields no texts.
        val root = (0 until view.childCount).map { view.getChildAt(it) }.filterIsInstance<ViewRootForTest>().firstOrNull()
            ?: return emptyList()
        val out = mutableListOf<String>()
        fun walk(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            n.children.forEach(::walk)
        }
        // The unmerged tree is walked so each Text node is listed by itself, in tree order, and
        // not merged into its parent's.
        walk(root.semanticsOwner.unmergedRootSemanticsNode)
        return out
    }

    fun lines(v: View, depth: Int = 0): List<String> {
        // A view that is not VISIBLE is skipped together with all its children.
        if (v.visibility != View.VISIBLE) return emptyList()
        val pad = "  ".repeat(depth)
        // ComposeView and WebView are matched before ViewGroup, which both extend, so their
        // children are not walked; TextView subclasses such as Button print their text.
        return when (v) {
            is ComposeView -> listOf("${pad}ComposeView") + composeTexts(v).map { "$pad  Text \"$it\"" }
            is TextView -> listOf("$pad${v.javaClass.simpleName} \"${v.text}\"")
            is WebView -> listOf("${pad}WebView url=${v.url}")
            is ViewGroup -> listOf("$pad${v.javaClass.simpleName}") + (0 until v.childCount).flatMap { lines(v.getChildAt(it), depth + 1) }
            else -> listOf("$pad${v.javaClass.simpleName}")
        }
    }
}
