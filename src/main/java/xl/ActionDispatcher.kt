/*
 * Relays each action passed to dispatch to every current collector of actions. The shared flow has
 * no replay or buffer, so dispatch suspends until each collector has taken the action.
 */
package xl

import app.async.DispatchAction
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Hands app-wide actions (such as the one AuthDomainRepository dispatches after a login) to
 * whoever collects [actions]. Without a collector an action is dropped.
 */
class ActionDispatcher {
    private val dispatched = MutableSharedFlow<DispatchAction>()
    val actions: SharedFlow<DispatchAction> = dispatched.asSharedFlow()

    suspend fun dispatch(action: DispatchAction) {
        dispatched.emit(action)
    }
}
