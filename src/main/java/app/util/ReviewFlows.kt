/*
 * Drives the in-app review flow as suspend functions over Play Core tasks. requestReview builds a
 * request task through requestInAppReview and suspends in awaitTask until it yields a ReviewInfo.
 * launchReviewFlow2 then takes that ReviewInfo and either completes at once or starts the wrapper
 * dialog activity and waits for its result receiver to finish the task. awaitTask is the shared
 * bridge that turns any Task into a suspending call, resuming with the result or throwing the
 * task's exception. parseSessionEvent is a separate JSON reader that hands nested objects to other
 * parsers.
 */
package app.util

import app.dispatch.PlayCoreLogger
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.util.Log
import com.google.android.gms.common.api.Status
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import e2.ReviewManager
import gm.JsonObject
import gm.ParseException
import hk.ResultReceiverImpl
import hk.ReviewException
import hk.ReviewInfo
import hk.ReviewInfoBase
import hk.ReviewManagerImpl
import hk.ReviewTask
import java.util.Locale
import jk.ReviewErrorCodes
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import zg.SessionEvent
import zi.Task
import zi.TaskCompletionSource
import zi.TaskExecutors
import zi.Tasks

object ReviewFlows {
    suspend fun launchReviewFlow2(into: ReviewManager, activity: Activity, reviewInfo: ReviewInfoBase) {
            // Any other ReviewInfoBase subtype throws ClassCastException here, and it is not
            // caught.
            reviewInfo as ReviewInfo

            // With noOp set, no activity starts and an already-successful task is awaited, so the
            // call returns at once.
            val reviewTask = if (reviewInfo.noOp) {
                Tasks.forResult<Void?>(null)
            } else {
                val taskCompletionSource = TaskCompletionSource<Void?>()
                val intent = Intent(activity, PlayCoreDialogWrapperActivity::class.java).apply {
                    putExtra("confirmation_intent", reviewInfo.pendingIntent)
                    // The dialog receives the caller's current system UI visibility flags, and the
                    // result receiver is bound to the manager's handler so it completes
                    // taskCompletionSource.
                    putExtra("window_flags", activity.window.decorView.windowSystemUiVisibility)
                    putExtra("result_receiver", ResultReceiverImpl(into.handler as Handler, taskCompletionSource))
                }
                activity.startActivity(intent)
                taskCompletionSource.task
            }

            // The call suspends until the receiver completes the task, or until the coroutine is
            // cancelled.
            awaitTask(reviewTask)
    }

    suspend fun requestReview(reviewService: ReviewManager): ReviewInfo {
            val reviewTask = requestInAppReview(reviewService)
            return awaitTask(reviewTask)
    }

    /**
     * Failures are returned as a failed Task rather than thrown, so they surface through
     * awaitTask.
     */
    private fun requestInAppReview(into: ReviewManager): Task<ReviewInfo> {
        val manager = into.manager as ReviewManagerImpl
        ReviewManagerImpl.LOGGER.log("requestInAppReview (%s)", manager.packageName)
        // Without a service connection no request is made, and error code -1 is reported instead.
        if (manager.connection == null) {
            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                Log.e(
                    "PlayCore",
                    PlayCoreLogger.format(ReviewManagerImpl.LOGGER.tag, "Play Store app is either not installed or not the official version")
                )
            }
            val errorCode = -1
            val messages = ReviewErrorCodes.messages
            // details is empty when the code has no message; otherwise it is the message plus a
            // reference link ending in the code's name.
            val details = if (!messages.containsKey(errorCode)) {
                ""
            } else {
                messages[errorCode] +
                    " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#" +
                    ReviewErrorCodes.names[errorCode] + ")"
            }
            // Example: for code -1 with no message entry, the status text is "Review Error(-1): ".
            val status = Status(errorCode, String.format(Locale.getDefault(), "Review Error(%d): %s", errorCode, details), null, null)
            return Tasks.forException(ReviewException(status))
        }
        val taskCompletionSource = TaskCompletionSource<ReviewInfo>()
        val reviewService = manager.connection!!
        // This ReviewTask (last argument 0) is built on the manager; the one posted below (last
        // argument 1) is built on the connection and carries this one.
        val reviewTask = ReviewTask(manager, taskCompletionSource, taskCompletionSource, 0)
        // The source is registered under the connection lock, and its completion listener removes
        // it, so pendingTasks holds only unfinished requests.
        synchronized(reviewService.lock) {
            reviewService.pendingTasks.add(taskCompletionSource)
            taskCompletionSource.task.addOnCompleteListener { reviewService.pendingTasks.remove(taskCompletionSource) }
        }
        synchronized(reviewService.lock) {
            // getAndIncrement counts every request; the debug line is logged only when the count
            // was already above zero.
            if (reviewService.bindCount.getAndIncrement() > 0) {
                val logger = reviewService.logger
                if (Log.isLoggable("PlayCore", Log.DEBUG)) {
                    Log.d("PlayCore", PlayCoreLogger.format(logger.tag, "Already connected to the service."))
                }
            }
        }
        // The work runs on the connection's handler, and the returned task completes when that
        // work sets the source.
        reviewService.handler().post(ReviewTask(reviewService, taskCompletionSource, reviewTask, 1))
        return taskCompletionSource.task
    }

    /**
     * A task that is already complete resumes synchronously. Otherwise the listeners run on the
     * main-thread executor, so a later resumption is delivered from the main thread. The failure
     * path relies on a failed task carrying an exception.
     */
    suspend fun <T> awaitTask(task: Task<T>): T = suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation { }
        if (task.isComplete) {
            if (task.isSuccessful) {
                cont.resume(task.result)
            } else {
                cont.resumeWithException(task.exception!!)
            }
        } else {
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD) { result ->
                cont.resume(result)
            }
            task.addOnFailureListener(TaskExecutors.MAIN_THREAD) { exception ->
                cont.resumeWithException(exception)
            }
        }
    }

    fun parseSessionEvent(value: JsonObject): SessionEvent {
        try {
            // format_version is required; when it is missing, the resulting NullPointerException
            // is rewrapped as ParseException.
            val formatVersion = value["format_version"]!!.asLong()
            val session = value["session"]?.asObject()?.let { SessionParsers.parseSession(it) }
            val configuration = value["configuration"]?.asObject()?.let { ConfigurationParsers.parseConfiguration(it) }
            val browserSdkVersion = value["browser_sdk_version"]?.asString()
            val sdkName = value["sdk_name"]?.asString()
            val action = value["action"]?.asObject()?.let { ActionParsers.parseAction(it) }
            // Values other than 2 fail with IllegalStateException, which is also rewrapped. The
            // check runs after the nested parsers, so their errors surface first.
            check(formatVersion == 2L)
            return SessionEvent(
                session = session,
                configuration = configuration,
                browserSdkVersion = browserSdkVersion,
                sdkName = sdkName,
                action = action,
            )
        } catch (e: IllegalStateException) {
            throw ParseException("Unable to parse json into type Dd", e)
        } catch (e: NumberFormatException) {
            throw ParseException("Unable to parse json into type Dd", e)
        } catch (e: NullPointerException) {
            throw ParseException("Unable to parse json into type Dd", e)
        }
    }
}
