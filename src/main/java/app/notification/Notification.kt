/*
 * Holds a notification's title, body, topic and path as immutable values.
 */
package app.notification

import app.notifications.NotificationTopic

data class Notification(
    val title: String,
    val body: String,
    val topic: NotificationTopic,
    val path: String
)
