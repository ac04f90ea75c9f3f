/*
 * Builds the push context from an action, its topics and optional text. The topics list is sent as
 * given, and a null list stays null. Title and body default to null, so events that omit them
 * still send both keys, with null values.
 */
package app.analytics.snowplow

/**
 * Push notification action with the topics it concerns; an opened notification also carries its
 * title and body.
 */
class SnowplowPushNotificationEvent(
    val action: SnowplowPushNotificationAction,
    val topics: List<String>?,
    val notificationTitle: String? = null,
    val notificationBody: String? = null,
) : SnowplowContext {
    override fun getName() = "push_notification_action"

    override fun getSchema() = "iglu:ch.jalnomex/push_notification_action/jsonschema/1-0-0"

    override fun getProperties(): Map<String, Any?> = mapOf(
        "objectAction" to action.objectAction,
        "pushNotificationTopics" to topics,
        "notificationTitle" to notificationTitle,
        "notificationBody" to notificationBody,
    )
}
