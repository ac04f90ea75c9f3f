package contextkeys

import graphql.ContextElement
import graphql.ContextKey
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

class DispatcherContext(
    val dispatcher: CoroutineDispatcher,
    val scope: CoroutineScope,
) : ContextElement {
    /**
     * The companion object is the key, so lookups use DispatcherContext itself.
     */
    companion object Key : ContextKey
    override val key: ContextKey
        get() = Key
}
