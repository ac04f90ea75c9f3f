package app.notification

import app.notifications.NotificationTopic

/** What a tapped push notification carries in its intent extras. */
data class NotificationData(
    val title: String,
    val body: String,
    val topic: NotificationTopic,
    val absoluteTargetPath: String,
)
