/*
 * Topic names; the topics key is required, though its array may be empty.
 */
package app.webbridge

import kotlinx.serialization.Serializable

@Serializable
data class PushNotificationsConfigValues(
    val topics: List<String>
)
