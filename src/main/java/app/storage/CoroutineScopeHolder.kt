package app.storage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine scope over the given context that cancels the context when closed.
 */
class CoroutineScopeHolder(
    override val coroutineContext: CoroutineContext,
) : AutoCloseable,
    CoroutineScope {
    /**
     * Cancels the whole context, so every coroutine launched in this scope is cancelled on close;
     * calling close again has no further effect.
     */
    override fun close() {
        coroutineContext.cancel()
    }
}
