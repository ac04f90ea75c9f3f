/*
 * Puts the image inside a Material3 IconButton, which supplies click handling and touch size;
 * without a modifier, the image is drawn at its painter's own size.
 */
package components

import androidx.compose.foundation.Image
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter

/** A button showing only [painter]; [contentDescription] is what it is read as. */
@Composable
fun ImageButton(painter: Painter, contentDescription: String?, onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Image(painter = painter, contentDescription = contentDescription)
    }
}
