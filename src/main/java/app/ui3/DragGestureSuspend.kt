package app.ui3

import app.coroutines2.awaitWithTimeout
import app.gesture.RefWritingLambda
import app.input.AwaitPointerEventScope
import app.input.PointerInputChange
import app.input.changedToUp
import kotlin.jvm.internal.Ref

/**
 * Waits up to [timeoutMillis] for movement; reports a drag when a change arrived and a
 * position was recorded, otherwise an up or a cancellation from the current event.
 */
class DragGestureSuspend(
    val timeoutMillis: Long,
    val pointerState: Ref.LongRef
) : suspend (AwaitPointerEventScope) -> Any? {

    /**
     * A drag is reported only when the wait returned a change and a position was recorded. Both
     * halves have their sign bits masked before the comparison.
     */
    override suspend fun invoke(scope: AwaitPointerEventScope): Any? {
        val timeoutResult = awaitWithTimeout(scope, timeoutMillis, RefWritingLambda(8, pointerState))
        if (timeoutResult as PointerInputChange? != null &&
            (pointerState.element and 0x7fffffff7fffffffL) != 0x7fc000007fc00000L
        ) {
            return DragResult.Drag
        }
        val t = vo.n_2.A(scope.pointerNode.currentEvent.changes as List<*>) as PointerInputChange
        // Only an up is consumed. A cancellation leaves the change for other handlers.
        if (changedToUp(t)) {
            t.consume()
            return DragResult.Up
        }
        return DragResult.Cancel
    }
}
