/*
 * Turns a view's window-inset callbacks into a flow of keyboard shown or hidden, emitting only
 * changes.
 */
package app.keyboard

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/** Whether the soft keyboard shows over this view, from the window insets it is given. */
fun View.keyboardVisibilityFlow(): Flow<Boolean> = callbackFlow {
    ViewCompat.setOnApplyWindowInsetsListener(this@keyboardVisibilityFlow) { view, insets ->
        trySend(insets.isVisible(WindowInsetsCompat.Type.ime()))
        ViewCompat.onApplyWindowInsets(view, insets)
    }
    // Clears the listener when collection stops; a view holds one such listener, so a second
    // collector replaces the first.
    awaitClose { ViewCompat.setOnApplyWindowInsetsListener(this@keyboardVisibilityFlow, null) }
}.distinctUntilChanged()
