/*
 * Push-subscription screen skip, handing its topic list to the base tracking class.
 */
package ch.jalnomex.app.shared.analytics

import app.compose2.SubscribePushNotificationsTracking
import app.notifications.NotificationTopic

data class ScreenSkip(
    val notificationTopics: List<NotificationTopic>,
) : SubscribePushNotificationsTracking(notificationTopics)
