package mapping

import app.notifications.NotificationTopic
import app.webbridge.PushNotificationTopic

/** The app's notification topic of a push topic as the shop's pages name it. */
fun pushNotificationTopicToDetail(topic: PushNotificationTopic): NotificationTopic = when (topic) {
    PushNotificationTopic.SALES -> NotificationTopic.Initial
    PushNotificationTopic.DUTCH_AUCTION -> NotificationTopic.LiveShopping
}
