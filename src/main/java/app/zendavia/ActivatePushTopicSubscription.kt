/*
 * Event holding a push topic, which ZendaViaEventCollector passes to LaunchBlock.
 */
package app.zendavia

import app.webbridge.PushNotificationTopic

data class ActivatePushTopicSubscription(
    val topic: PushNotificationTopic,
) : ZendaViaEvent()
