/*
 * One call that reads the parent channel id from a NotificationChannel; it is null for ordinary
 * channels.
 */
package app.notifications.channel

import android.app.NotificationChannel

object ChannelGroupHelper {
    /** The id of the channel that this one was made from (conversation channels), if any. Needs API 30 (R). */
    fun parentChannelId(channel: NotificationChannel): String? = channel.parentChannelId
}
