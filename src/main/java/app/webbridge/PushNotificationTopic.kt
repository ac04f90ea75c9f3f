/*
 * Serializable enum with a fixed serial name; each constant is encoded by its own name, SALES or
 * DUTCH_AUCTION.
 */
package app.webbridge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The push topics as the shop's pages name them (topic subscriptions, the app-contract cookie).
 */
@Serializable
@SerialName("ch.jalnomex.app.shared.appcontract.PushNotificationTopic")
enum class PushNotificationTopic {
    SALES,
    DUTCH_AUCTION,
}
