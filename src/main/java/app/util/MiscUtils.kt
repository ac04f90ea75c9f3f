/*
 * Holds two small helpers. One tests whether a packed point lies inside a layout's root-space
 * bounds. The other wraps a tracked event's context generator into an EventContextProvider keyed
 * by its eventId.
 */
package app.util

import app.core.requireLayoutNode
import e3.LayoutState
import on.TrackedEvent
import tn.EventContextProvider
import w7.ContextGeneratorWrapper

fun LayoutState.containsPoint(point: Long): Boolean {
    // A detached node or a detached outer coordinator yields false without measuring anything.
    if (node.isAttached) {
        val coordinates = requireLayoutNode().nodes.outerCoordinator
        if (coordinates.tail.isAttached) {
            // positions and sizes are packed as x/width in the high and y/height in the low 32 bits
            val position = coordinates.localToRoot(0L)
            val layoutX = Float.fromBits((position shr 32).toInt())
            val layoutY = Float.fromBits((position and 0xffffffffL).toInt())
            val bottom = (size and 0xffffffffL).toInt() + layoutY
            val x = Float.fromBits((point shr 32).toInt())
            // Both edges count as inside. For example, with layoutX 10 and a width of 20, any x
            // from 10 to 30 passes.
            if (layoutX <= x && x <= (size shr 32).toInt() + layoutX) {
                val y = Float.fromBits((point and 0xffffffffL).toInt())
                if (layoutY <= y && y <= bottom) {
                    return true
                }
            }
        }
    }
    return false
}

fun TrackedEvent.createContextGenerator(): EventContextProvider {
    val context = ContextGeneratorWrapper(contextGenerator::generateContexts)
    return EventContextProvider(eventId, context)
}
