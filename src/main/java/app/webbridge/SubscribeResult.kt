/*
 * Serializable enum whose lower-case constant names are exactly the strings encoded and decoded.
 */
package app.webbridge

import kotlinx.serialization.Serializable

/** How the page's activation of a push topic ended (notifications.PushPermissionManager.requestPermission). */
@Serializable
enum class SubscribeResult {
    subscribed,
    denied,
}
