package app.ui3

import app.coroutines2.waitForUpOrCancellation
import app.geometry.Offset
import app.input.AwaitPointerEventScope
import app.input.PointerEvent
import app.input.PointerEventPass
import app.input.PointerInputChange
import app.util.awaitFirstDown
import app.util.hasPressedPointer

/**
 * Pointer loops: mode 0 reports on every initial-pass event whether no pointer is pressed;
 * other modes report the first down position and consume the matching up.
 */
class PointerSuspend(
    val block: (Any?) -> Any?,
    val mode: Int
) : suspend (AwaitPointerEventScope) -> Any? {

    /**
     * Mode 0 never returns and stops only when the coroutine is cancelled.
     */
    override suspend fun invoke(scope: AwaitPointerEventScope): Any? {
        when (mode) {
            0 -> {
                while (true) {
                    // Reading the initial pass lets this run before children see the event.
                    val event = scope.awaitPointerEvent(PointerEventPass.Initial) as PointerEvent
                    val isPressActive = hasPressedPointer(event)
                    // True means no pointer is pressed.
                    block(!isPressActive)
                }
            }
            else -> {
                // The down is consumed before block runs. If the gesture is cancelled, up is null
                // and nothing more is consumed.
                val down = awaitFirstDown(scope) as PointerInputChange
                down.consume()
                block(Offset(down.position))
                val up = waitForUpOrCancellation(scope, PointerEventPass.Main) as PointerInputChange?
                up?.consume()
                return Unit
            }
        }
    }
}
