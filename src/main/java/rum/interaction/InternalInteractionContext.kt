package rum.interaction

import app.analytics.InteractionType

/**
 * Ties an action type to the view it happened on and its creation time in nanoseconds.
 */
internal data class InternalInteractionContext(
    val viewId: String,
    // RUM's action type (TAP, SCROLL, SWIPE, CLICK, BACK, CUSTOM) is the tree's InteractionType.
    val actionType: InteractionType,
    val eventCreatedAtNanos: Long,
)
