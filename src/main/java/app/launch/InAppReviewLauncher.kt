/*
 * Shows a rating prompt, either a local dialog or the Play in-app review flow, depending on the
 * mode given at construction. The private Task.await extension turns each Play task's completion
 * into a coroutine resume, so requestReview suspends through the review steps in order.
 */
package app.launch

import android.app.Activity
import com.galaxusapp.R
import com.google.android.gms.tasks.Task
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.play.core.review.ReviewManagerFactory
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class InAppReviewLauncher(
    val mode: Int,
) {
    suspend fun requestReview(
        activity: Activity
    ) {
        when (mode) {
            // Mode 0 shows a dialog whose OK button only dismisses it. show() does not wait, so
            // requestReview returns at once.
            0 -> MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.rating_dialog_mock_title)
                .setMessage(R.string.rating_dialog_mock_text)
                .setPositiveButton(R.string.app_auth_button_ok) { dialog, _ -> dialog.dismiss() }
                .create().show()
            else -> {
                // Any failure in creating the manager, requesting the flow or launching it is
                // caught here and never reaches the caller.
                runCatching {
                    val reviewManager = ReviewManagerFactory.create(activity)
                    // The ReviewInfo from this first task is needed to launch the flow, so these
                    // two calls must run in this order.
                    val reviewInfo = reviewManager.requestReviewFlow().await()
                    reviewManager.launchReviewFlow(activity, reviewInfo).await()
                }
            }
        }
    }

    /** Suspends until the task completes; a failed task rethrows its exception. */
    private suspend fun <T> Task<T>.await(): T = suspendCancellableCoroutine { cont ->
        addOnCompleteListener { task ->
            if (task.isSuccessful) cont.resume(task.result) else cont.resumeWithException(task.exception!!)
        }
    }
}
