/*
 * Four serializable topic states whose lower-case constant names are also their serialized values.
 */
package app.webbridge

import kotlinx.serialization.Serializable

/** A push topic's state as the page is told it (notifications.PushPermissionManager.getPermissionStatus). */
@Serializable
enum class SubscriptionStatus {
    subscribed,
    deactivated,
    denied,
    undetermined,
}
