/*
 * Decides whether the app may post notifications for a topic and, if that is not yet allowed,
 * steers the user toward enabling them. getPermissionStatus combines the runtime permission (on
 * API 33 and up) with the topic and channel states from notificationManager into a
 * SubscriptionStatus. requestPermission branches on that status: it returns at once, enables the
 * topic, asks through a caller-supplied prompt, or shows a dialog pointing to settings.
 * enableTopic and disableTopic each write one preference flag per topic and then start a
 * background token sync.
 */
package notifications

import android.app.Activity
import android.content.SharedPreferences
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.notifications.NotificationTopic
import app.push2.pushCommunityBlogCommentAnswerEnabled
import app.push2.pushCommunityNewAnswerToQuestionEnabled
import app.push2.pushCommunityNewCommentOnRatingEnabled
import app.push2.pushCommunityNewPostInDiscussionEnabled
import app.push2.pushDutchAuctionEnabled
import app.push2.pushLiveshoppingEnabled
import app.push2.pushOrderStatusUpdatesEnabled
import app.push2.pushProductUpdatesEnabled
import app.resume.SuspendAction
import app.webbridge.SubscribeResult
import app.webbridge.SubscriptionStatus
import com.galaxusapp.R
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import permissions.Denied
import permissions.Granted
import javax.inject.Inject

class PushPermissionManager @Inject constructor(
    val notificationManager: SuspendAction,
    val sharedPreferences: SharedPreferences
) {
    /**
     * Returns subscribed without writing anything when the topic is already subscribed.
     * askForPermission is invoked only in the undetermined case, and its result decides between
     * enabling the topic and returning denied.
     */
    suspend fun requestPermission(
        activity: Activity,
        topic: NotificationTopic,
        askForPermission: suspend () -> Boolean
    ): SubscribeResult {
        when (getPermissionStatus(activity, topic)) {
            SubscriptionStatus.subscribed -> return SubscribeResult.subscribed
            // Permission is granted but the topic is off, so setting the flag is enough and no
            // prompt is shown.
            SubscriptionStatus.deactivated -> {
                enableTopic(topic)
                return SubscribeResult.subscribed
            }
            // Empty branch: denied falls out of the when and reaches the settings dialog below.
            SubscriptionStatus.denied -> {}
            SubscriptionStatus.undetermined -> {
                val granted = askForPermission()
                if (granted) {
                    enableTopic(topic)
                    return SubscribeResult.subscribed
                }
                return SubscribeResult.denied
            }
        }

        // The system no longer shows the permission prompt, so point the user to the settings instead.
        return suspendCoroutine { continuation ->
            var builder = AlertDialog.Builder(activity)

            builder = builder.setTitle(R.string.context_push_permission_denied_alert_title)
            builder = builder.setMessage(R.string.context_push_permission_denied_alert_body)
            // Every listener gets the same continuation, and the call stays suspended until one of
            // them resumes it, so the dialog's outcome becomes this function's result.
            builder = builder.setPositiveButton(
                R.string.context_push_permission_denied_alert_go_to_setting,
                GoToSettingsListener(continuation, this, activity)
            )

            val skipListener = SkipListener(continuation)
            builder.setNegativeButton(R.string.context_push_permission_denied_alert_skip, skipListener)
            // Cancelling the dialog, for example with the back button, bypasses both buttons, so
            // the cancel listener also receives the continuation.
            builder.setOnCancelListener(ProcessingError(0, continuation))

            builder.create().show()
        }
    }

    /**
     * The flag is written before the sync is launched. The launch is not awaited, so the function
     * returns before the sync completes, and the new scope is not kept, so nothing here cancels
     * it.
     */
    fun enableTopic(topic: NotificationTopic) {
        when (topic) {
            NotificationTopic.LiveShopping -> sharedPreferences.pushDutchAuctionEnabled = true
            NotificationTopic.CommentResponses -> sharedPreferences.pushCommunityBlogCommentAnswerEnabled = true
            NotificationTopic.RatingChallenges -> sharedPreferences.pushCommunityNewCommentOnRatingEnabled = true
            // AppUpdates has no flag but still triggers the sync below.
            NotificationTopic.AppUpdates -> {}
            NotificationTopic.NewResponses -> sharedPreferences.pushCommunityNewAnswerToQuestionEnabled = true
            NotificationTopic.PostAndDiscussions -> sharedPreferences.pushCommunityNewPostInDiscussionEnabled = true
            NotificationTopic.Initial -> sharedPreferences.pushLiveshoppingEnabled = true
            NotificationTopic.ProductUpdates -> sharedPreferences.pushProductUpdatesEnabled = true
            NotificationTopic.OrderUpdates -> sharedPreferences.pushOrderStatusUpdatesEnabled = true
        }

        val scope = CoroutineScope(Dispatchers.Default)
        scope.launch { notificationManager.syncFirebaseToken(null) }
        SubscribeResult.subscribed
    }

    /**
     * Mirrors enableTopic with false, including the untouched AppUpdates case and the unawaited
     * sync.
     */
    fun disableTopic(topic: NotificationTopic) {
        when (topic) {
            NotificationTopic.LiveShopping -> sharedPreferences.pushDutchAuctionEnabled = false
            NotificationTopic.CommentResponses -> sharedPreferences.pushCommunityBlogCommentAnswerEnabled = false
            NotificationTopic.RatingChallenges -> sharedPreferences.pushCommunityNewCommentOnRatingEnabled = false
            NotificationTopic.AppUpdates -> { }
            NotificationTopic.NewResponses -> sharedPreferences.pushCommunityNewAnswerToQuestionEnabled = false
            NotificationTopic.PostAndDiscussions -> sharedPreferences.pushCommunityNewPostInDiscussionEnabled = false
            NotificationTopic.Initial -> sharedPreferences.pushLiveshoppingEnabled = false
            NotificationTopic.ProductUpdates -> sharedPreferences.pushProductUpdatesEnabled = false
            NotificationTopic.OrderUpdates -> sharedPreferences.pushOrderStatusUpdatesEnabled = false
        }

        val scope = CoroutineScope(Dispatchers.Default)
        scope.launch { notificationManager.syncFirebaseToken(null) }
    }

    fun getPermissionStatus(
        activity: Activity,
        topic: NotificationTopic
    ): SubscriptionStatus {
        val manager = notificationManager
        // Both states are read before the SDK check, so they are queried on every API level.
        val areTypesEnabled = manager.isEnabled(topic)
        val isChannelEnabled = manager.isChannelEnabled(topic)

        return if (Build.VERSION.SDK_INT >= 33) {
            // Zero is PackageManager.PERMISSION_GRANTED. Any other result is recorded as Denied,
            // carrying whether the system would show a rationale.
            val permissionState = if (ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") == 0) {
                Granted.INSTANCE
            } else {
                Denied(ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.POST_NOTIFICATIONS"))
            }

            val isGranted = permissionState is Granted
            // Order matters: a granted permission with the topic enabled gives subscribed first.
            // Granted with only the channel enabled gives deactivated; for example, isEnabled
            // false and isChannelEnabled true yields deactivated, which requestPermission turns
            // into subscribed without prompting.
            when {
                isGranted && areTypesEnabled -> {
                    SubscriptionStatus.subscribed
                }
                isGranted && isChannelEnabled -> {
                    SubscriptionStatus.deactivated
                }
                // A denial with no rationale flag is treated as undetermined, so requestPermission
                // calls askForPermission. A denial with the flag, or a grant with neither topic
                // nor channel enabled, lands in denied.
                permissionState is Denied && !permissionState.shouldShowRationale -> {
                    SubscriptionStatus.undetermined
                }
                else -> SubscriptionStatus.denied
            }
        } else {
            // Below API 33 no runtime permission is checked and deactivated is never returned;
            // undetermined depends only on notificationsEnabled.
            when {
                areTypesEnabled -> SubscriptionStatus.subscribed
                manager.notificationsEnabled -> SubscriptionStatus.undetermined
                else -> SubscriptionStatus.denied
            }
        }
    }
}
