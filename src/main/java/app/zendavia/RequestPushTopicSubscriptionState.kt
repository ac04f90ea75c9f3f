/*
 * Event holding a push topic whose permission status the collector looks up.
 */
package app.zendavia

import app.webbridge.PushNotificationTopic

data class RequestPushTopicSubscriptionState(
    val topic: PushNotificationTopic,
) : ZendaViaEvent()
