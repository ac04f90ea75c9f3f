/*
 * Single-topic deactivation, which wraps its one topic in a list for the base class.
 */
package ch.jalnomex.app.shared.analytics

import app.compose2.SubscribePushNotificationsTracking
import app.notifications.NotificationTopic

data class TopicDeactivate(
    val notificationTopics: NotificationTopic,
) : SubscribePushNotificationsTracking(listOf(notificationTopics))
