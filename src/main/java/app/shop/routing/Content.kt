/*
 * Wraps content in MaterialTheme with its default colours, typography and shapes, as none are
 * passed.
 */
package app.shop.routing

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/** Compose content of the shop screen, in the app's Material theme. */
@Composable
fun Content(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
