/*
 * Wraps content in a MaterialTheme with the default dark colour scheme, whatever the system's
 * light or dark setting.
 */
package app.util

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/** The visual search screen shows the camera, so it is always dark. */
@Composable
fun VisualSearchTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = darkColorScheme(), content = content)
}
