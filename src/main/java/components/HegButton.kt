/*
 * Passes the click and modifier straight to a Material3 Button and draws the text slot inside it,
 * with Button's default colours and shape.
 */
package components

import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The design system's primary button, showing [text]. */
@Composable
fun HegButton(onClick: () -> Unit, modifier: Modifier = Modifier, text: @Composable () -> Unit) {
    Button(onClick = onClick, modifier = modifier) { text() }
}
