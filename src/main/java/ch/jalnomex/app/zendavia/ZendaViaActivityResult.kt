/*
 * Resumes the coroutine that the fragment parked in permissionContinuation, passing it the granted
 * flag.
 */
package ch.jalnomex.app.zendavia

import androidx.activity.result.ActivityResultCallback
import kotlin.coroutines.resume

/** The answer to the assistant's notification prompt goes to the request that waits for it. */
class ZendaViaActivityResult(private val fragment: ZendaViaFragment) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) {
        val continuation = fragment.permissionContinuation ?: return
        // Cleared before resuming, so a later result finds nothing and a continuation is never
        // resumed twice, which would throw.
        fragment.permissionContinuation = null
        continuation.resume(result)
    }
}
