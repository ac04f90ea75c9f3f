/*
 * Lists every DisplayModeUI entry as a row, with its header on the left and a radio button on the
 * right. The selection lives with the caller: a tap only calls chooseDisplayMode, and the button
 * moves once the caller passes the new mode back.
 */
package app.coroutine2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ch.jalnomex.app.shared.displaymode.domain.DisplayModeUI

/** One row a display mode (Light, Dark, Automatic): its header and a radio button. */
@Composable
fun DisplayModeSelection(selectedDisplayMode: DisplayModeUI, chooseDisplayMode: (DisplayModeUI) -> Unit) {
    Column {
        DisplayModeUI.entries.forEach { mode ->
            Row(
                modifier = Modifier.selectable(selected = mode == selectedDisplayMode, onClick = { chooseDisplayMode(mode) }),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the header all the width the radio button leaves, which pushes
                // the button to the row's end.
                Column(Modifier.weight(1f)) {
                    ColorSchemeHeader(mode.title, mode.subtitle, mode.icon)
                }
                // With onClick null the button only displays the state; the row's selectable
                // handles the tap.
                RadioButton(selected = mode == selectedDisplayMode, onClick = null)
            }
        }
    }
}
