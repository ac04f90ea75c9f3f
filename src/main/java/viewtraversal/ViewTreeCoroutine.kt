/*
 * Provides a sequence over a view and the views below it, and pointer-input helpers that run
 * inside an AwaitPointerEventScope and record the followed pointer in a PointerTracker.
 */
package viewtraversal

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerId
import gestures.awaitPress
import gestures.awaitWithPass
import tracking.PointerTracker

fun View.viewTree(): Sequence<View> = sequence {
    // The view itself comes first; descendants follow only for a ViewGroup, fed from its child
    // iterator through DescendantIterator.
    yield(this@viewTree)
    if (this@viewTree is ViewGroup) {
        yieldAll(DescendantIterator(MultiTypeIterator(0, this@viewTree)))
    }
}

// Tracks one pressed pointer, moving to another pressed pointer when it lifts,
// and clears the id once no pointer is pressed.
suspend fun AwaitPointerEventScope.selectItems(state: PointerTracker) {
    val down = awaitPress(2)
    state.pointerId = down.id
    state.position = down.position

    while (true) {
        val pressed = awaitPointerEvent(PointerEventPass.Main).changes.filter { it.pressed }
        // The tracked pointer is preferred, so tracking moves only once it has lifted while
        // another pointer is still pressed.
        val change = pressed.firstOrNull { it.id == state.pointerId } ?: pressed.firstOrNull()
        if (change != null) {
            state.pointerId = change.id
            state.position = change.position
        }
        if (pressed.isEmpty()) {
            state.pointerId = PointerId(-1L)
            return
        }
    }
}

suspend fun AwaitPointerEventScope.load(pass: PointerEventPass) = awaitWithPass(pass)
