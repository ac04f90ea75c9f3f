/*
 * Base for permission callbacks, with shared helpers in its companion. A composable ties a
 * LifecycleEventHandler for a permission state to the current lifecycle. A second helper tells
 * whether a status calls for a rationale. Subclasses supply the failure and typeface callbacks.
 */
package app.util

import android.graphics.Typeface
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import app.coroutine.LifecycleEventHandler
import permissions.Denied
import permissions.Granted
import permissions.PermissionState
import permissions.PermissionStatus

public abstract class PermissionHandler {
    public companion object {
        /**
         * Observes the current lifecycle and hands the given [event] to [permissionState].
         */
        @Composable
        public fun PermissionLifecycleEffect(
            permissionState: PermissionState,
            event: Lifecycle.Event = Lifecycle.Event.ON_RESUME,
        ) {
            val lifecycleObserver =
                remember(permissionState, event) {
                    LifecycleEventHandler(
                        permissionState = permissionState,
                        event = event,
                    )
                }
            val lifecycle = LocalLifecycleOwner.current.lifecycle
            // The effect restarts whenever the lifecycle or the handler changes. onDispose first
            // removes the previous observer, so only the current handler stays registered.
            DisposableEffect(lifecycle, lifecycleObserver) {
                lifecycle.addObserver(lifecycleObserver)
                onDispose {
                    lifecycle.removeObserver(lifecycleObserver)
                }
            }
        }

        /**
         * The when has no else branch: a granted status never needs a rationale, and a denied one
         * returns its own flag.
         */
        public fun shouldShowRationale(e: PermissionStatus): Boolean = when (e) {
            Granted -> false
            is Denied -> e.shouldShowRationale
        }
    }

    public abstract fun onFailure(code: Int)

    public abstract fun onTypefaceReady(typeface: Typeface, isSynchronous: Boolean)
}
