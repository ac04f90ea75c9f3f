/*
 * Fills in accessibility semantics for a clickable element and can be passed anywhere a semantics
 * block taking a SemanticsPropertyReceiver is expected.
 */
package forceupdate

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.traversalIndex

class SemanticsLambda(
    val description: String,
    val onClick: () -> Unit,
    // Selects which semantics configuration is applied.
    val kind: Int
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        // Kinds 0 and 1, and any value other than 2, set the same Button role, description and
        // click action. Only 2 drops the role and sets traversalIndex 1f instead, so screen
        // readers visit the element after siblings left at the default 0.
        when (kind) {
            0 -> {
                p1.role = Role.Button
                p1.contentDescription = description
                // Returning true reports the click action as handled.
                p1.onClick(action = { onClick(); true })
            }
            1 -> {
                p1.role = Role.Button
                p1.contentDescription = description
                p1.onClick(action = { onClick(); true })
            }
            2 -> {
                p1.traversalIndex = 1f
                p1.contentDescription = description
                p1.onClick(action = { onClick(); true })
            }
            else -> {
                p1.role = Role.Button
                p1.contentDescription = description
                p1.onClick(action = { onClick(); true })
            }
        }
    }
}
