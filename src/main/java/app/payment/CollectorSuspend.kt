/*
 * Runs the wrapped collector's collect call; both variant values take the same path.
 */
package app.payment

import app.compose.ComposeCollector

internal class CollectorSuspend(
    private val source: ComposeCollector,
    private val variant: Int
) {

    suspend fun run() {
        when (variant) {
            0 -> source.collect()
            else -> source.collect()
        }
    }
}
