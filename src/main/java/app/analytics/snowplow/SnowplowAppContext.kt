/*
 * Copies the app version, push state and Firebase installation id unchanged into the properties of
 * the app context. Anonymising is the caller's job: a null id is sent as a null value under its
 * key.
 */
package app.analytics.snowplow

/**
 * App context sent with every event: the app version, the push state and, unless anonymised, the
 * Firebase installation id.
 */
class SnowplowAppContext(
    val pushNotificationTopicCount: Int,
    val appVersion: String,
    val firebaseInstallationId: String?,
    val pushNotificationsEnabled: Boolean,
) : SnowplowContext {
    override fun getName() = "app"

    override fun getSchema() = "iglu:ch.jalnomex/app/jsonschema/1-0-0"

    override fun getProperties(): Map<String, Any?> = mapOf(
        "appVersion" to appVersion,
        "firebaseInstallationId" to firebaseInstallationId,
        "pushNotificationsEnabled" to pushNotificationsEnabled,
        "pushNotificationTopicCount" to pushNotificationTopicCount,
    )
}
