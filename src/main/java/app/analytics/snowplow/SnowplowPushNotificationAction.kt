/*
 * Lists the tracked push steps, from the subscription prompt through system settings and topic
 * changes to opening a notification. Each step carries the objectAction string that
 * SnowplowPushNotificationEvent sends. That string, not the constant's name, reaches the
 * collector.
 */
package app.analytics.snowplow

/** Push notification actions, each with the objectAction it is sent as. */
enum class SnowplowPushNotificationAction(val objectAction: String) {
    PushNotificationSubscriptionSubmit("pushnotification_subscription_submit"),
    PushNotificationSubscriptionSkip("pushnotification_subscription_skip"),
    PushNotificationSubscriptionComplete("pushnotification_subscription_complete"),
    PushNotificationSubscriptionReject("pushnotification_subscription_reject"),
    PushNotificationSystemSettingsSelect("pushnotification_systemsettings_select"),
    PushNotificationTopicActivate("pushnotification_topic_activate"),
    PushNotificationTopicDeactivate("pushnotification_topic_deactivate"),
    PushNotificationOpen("pushnotification_open"),
}
