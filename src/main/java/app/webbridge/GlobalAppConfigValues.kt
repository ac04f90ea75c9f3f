/*
 * Serializable wrapper holding the push notification configuration values.
 */
package app.webbridge

import kotlinx.serialization.Serializable

@Serializable
internal data class GlobalAppConfigValues(
    val pushNotifications: PushNotificationsConfigValues
) {
    companion object
}
