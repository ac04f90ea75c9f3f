package app.compose2

import app.notifications.NotificationTopic

/** A push subscription step or topic change; topics is null where a step concerns no topics. */
abstract class SubscribePushNotificationsTracking(val topics: List<NotificationTopic>?)
