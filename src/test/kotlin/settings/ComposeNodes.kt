/*
 * Finds Compose semantics nodes under an Android view hierarchy and drives them without a Compose
 * test rule. composeNodes walks ViewGroups depth-first down to each RootForTest and collects that
 * root's merged nodes. composeTexts flattens the nodes' texts and content descriptions. The
 * clickOn overloads pick the first matching node and invoke its OnClick action directly.
 */
package settings

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState

/** The merged semantics nodes of the Compose roots under this view. */
fun View.composeNodes(): List<SemanticsNode> = when {
    // Merged nodes carry their descendants' texts, so a label finds the clickable row that owns
    // it.
    this is RootForTest -> semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).composeNodes() }
    else -> emptyList()
}

/** The texts and content descriptions shown under this view. */
fun View.composeTexts(): List<String> = composeNodes().flatMap { node ->
    node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
}

/** Clicks the node that shows or describes [label], as a tap would. */
fun View.clickOn(label: String) {
    // Matches exact text or content description; first throws NoSuchElementException when no node
    // matches.
    val node = composeNodes().first { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } ||
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(label)
    }
    // Calls the action itself, bypassing hit testing; config[...] throws if the node has no
    // OnClick action.
    node.config[SemanticsActions.OnClick].action!!.invoke()
}

/** Clicks the first switch that is in [state], as a tap would. */
fun View.clickOn(state: ToggleableState) {
    val node = composeNodes().first { it.config.getOrNull(SemanticsProperties.ToggleableState) == state }
    node.config[SemanticsActions.OnClick].action!!.invoke()
}
