package rum.interaction

import actions.ActionType

/**
 * Ties an action type to the view it happened on and its creation time in nanoseconds.
 */
internal data class InternalInteractionContext(
    val viewId: String,
    val actionType: ActionType,
    val eventCreatedAtNanos: Long,
)
