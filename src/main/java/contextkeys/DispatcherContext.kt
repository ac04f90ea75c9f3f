/*
 * Execution-context element carrying the coroutine dispatcher and scope, looked up by its
 * companion key.
 */
package contextkeys

import com.apollographql.apollo.api.ExecutionContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

class DispatcherContext(
    val dispatcher: CoroutineDispatcher,
    val scope: CoroutineScope,
) : ExecutionContext.Element {
    /**
     * The companion object itself is the lookup key.
     */
    companion object Key : ExecutionContext.Key<DispatcherContext>
    override val key: ExecutionContext.Key<*>
        get() = Key
}
