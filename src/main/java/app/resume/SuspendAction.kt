/*
 * Manages push notification settings, where a topic counts as enabled only if the system
 * notification switch, its channel importance and its stored preference all allow it.
 * syncFirebaseToken is gated on the master push preference. It signals changesFlow, creates
 * channels for feature-enabled topics and deletes stale ones, then uploads a token with the
 * currently enabled topics through tokenUploader. applyDefaults writes preferences that isEnabled
 * later reads.
 */
package app.resume

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import app.holder.MultiTypeHolder
import app.notifications.NotificationTopic
import app.notifications.channel.ChannelGroupHelper
import app.notifications.channel.NotificationChannelManager
import app.push2.pushCommunityBlogCommentAnswerEnabled
import app.push2.pushCommunityNewAnswerToQuestionEnabled
import app.push2.pushCommunityNewCommentOnRatingEnabled
import app.push2.pushCommunityNewPostInDiscussionEnabled
import app.push2.pushDutchAuctionEnabled
import app.push2.pushLiveshoppingEnabled
import app.push2.pushNotificationsEnabled
import app.push2.pushOrderStatusUpdatesEnabled
import app.push2.pushProductUpdatesEnabled
import com.google.firebase.messaging.FirebaseMessaging
import featureflags.FeatureFlagStore
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class SuspendAction(
    private val firebaseMessaging: FirebaseMessaging,
    private val tokenUploader: MultiTypeHolder,
    private val sharedPreferences: SharedPreferences,
    private val notificationManager: NotificationChannelManager,
    private val channelFilter: FeatureFlagStore,
    private val context: Context,
) {

    /**
     * Backing flow, exposed read-only through changesFlow so that only this class emits.
     */
    private val _changes = MutableSharedFlow<Unit>()

    val changesFlow = _changes.asSharedFlow()

    /**
     * Zero whenever system notifications are off, since every topic then fails isChannelEnabled.
     */
    fun countEnabledTypes() = NotificationTopic.entries.count { isEnabled(it) }

    /**
     * The getter queries the system on each access rather than caching the result.
     */
    val notificationsEnabled get() = notificationManager.manager.areNotificationsEnabled()

    /**
     * Short-circuits: the preference is read only after the channel check passes.
     */
    fun isEnabled(type: NotificationTopic): Boolean =
    isChannelEnabled(type) &&
    when (type) {
        NotificationTopic.Initial -> sharedPreferences.pushLiveshoppingEnabled
        NotificationTopic.ProductUpdates -> sharedPreferences.pushProductUpdatesEnabled
        NotificationTopic.OrderUpdates -> sharedPreferences.pushOrderStatusUpdatesEnabled
        // AppUpdates has no preference and depends on its channel alone.
        NotificationTopic.AppUpdates -> true
        NotificationTopic.LiveShopping -> sharedPreferences.pushDutchAuctionEnabled
        NotificationTopic.CommentResponses -> sharedPreferences.pushCommunityBlogCommentAnswerEnabled
        NotificationTopic.NewResponses -> sharedPreferences.pushCommunityNewAnswerToQuestionEnabled
        NotificationTopic.RatingChallenges -> sharedPreferences.pushCommunityNewCommentOnRatingEnabled
        NotificationTopic.PostAndDiscussions -> sharedPreferences.pushCommunityNewPostInDiscussionEnabled
    }

    fun isChannelEnabled(type: NotificationTopic): Boolean {
        if (!notificationsEnabled) return false
        val channel = notificationManager.manager.getNotificationChannel(type.channelId)
        // A channel the system does not know, or one set to IMPORTANCE_NONE, counts as disabled.
        return channel != null && channel.importance != NotificationManager.IMPORTANCE_NONE
    }

    fun applyDefaults(
        livestreaming: Boolean? = null,
        productUpdates: Boolean? = null,
    ) {
        // Null arguments leave the stored value unchanged, while order status updates are set to
        // true on every call.
        if (livestreaming != null) sharedPreferences.pushLiveshoppingEnabled = livestreaming
        if (productUpdates != null) sharedPreferences.pushProductUpdatesEnabled = productUpdates
        sharedPreferences.pushOrderStatusUpdatesEnabled = true
    }

    suspend fun syncFirebaseToken(token: String?) {
        // When the master push preference is off, this returns before emitting, touching channels
        // or fetching a token.
        if (!sharedPreferences.pushNotificationsEnabled) return

        // With no replay or buffer, emit suspends until current collectors take the value, and
        // returns at once if there are none.
        _changes.emit(Unit)

        // Topics without a required feature are always kept. The others are kept only when
        // channelFilter's stored flag for their feature is on; a missing flag reads as off.
        val channels = NotificationTopic.entries.filter { channel -> channel.requiredFeature?.let { channelFilter.getFlags()[it] ?: false } ?: true }

        // Create all notification channels in the system
        notificationManager.manager.createNotificationChannels(
            channels.map { channel ->
                NotificationChannel(
                    channel.channelId,
                    context.getString(channel.nameRes),
                    NotificationManager.IMPORTANCE_DEFAULT,
                ).apply {
                    // The description is only set when the topic defines one.
                    channel.descriptionRes?.let { description = context.getString(it) }
                }
            }
        )

        // Delete channels that are no longer defined
        val defined = channels.map(NotificationTopic::channelId)
        notificationManager.manager.run {
            // On Android R and later, a channel also survives when
            // ChannelGroupHelper.parentChannelId maps it to a defined id; on older versions only
            // exact id matches survive.
            notificationChannels.forEach { channel ->
                if (channel.id !in defined &&
                    !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && ChannelGroupHelper.parentChannelId(channel) in defined)
                ) deleteNotificationChannel(channel.id)
            }
        }

        // A passed token is used as is; otherwise the coroutine suspends until FirebaseMessaging's
        // token task completes, and a failed task yields null.
        val syncToken = token ?: suspendCoroutine<String?> { continuation ->
            firebaseMessaging.token.addOnCompleteListener { task ->
                continuation.resume(if (task.isSuccessful) task.result else null)
            }
        }
        if (syncToken == null)
            // Nothing to do, no token is available
            return

        // Upload the token together with the enabled notification types
        val enabled = NotificationTopic.entries.filter { isEnabled(it) }
        // Enablement is evaluated after the channel updates above and sent as an ArrayList copy.
        tokenUploader.loadOneTimeNotifications(syncToken, ArrayList(enabled))
    }
}
