/*
 * Sends the push registration mutation through the injected ApolloClient, with a fixed app version
 * string and a list of topics.
 */
package app.holder

import app.graphql.RegisterMobilePushNotificationSubscriptionMutation
import app.notifications.NotificationTopic
import app.push.RegisterMobilePushNotificationSubscriptionInput
import com.apollographql.apollo.ApolloClient

// The build's version code, which ob/GraphQlRequestInterceptor also sends as the app version.
private const val APP_VERSION = "1958"

/**
 * The push token uploader: registers the token with the enabled topics (by name) at the shop's
 * GraphQL API through the registerMobilePushNotificationSubscription mutation.
 */
class MultiTypeHolder(private val apolloClient: ApolloClient) {

    /**
     * Topics go as enum constant names, not channelId or id: [OrderUpdates] becomes
     * ["OrderUpdates"]. The call suspends and returns the ApolloResponse from execute().
     */
    suspend fun loadOneTimeNotifications(token: String, topics: ArrayList<NotificationTopic>) =
        apolloClient.mutation(
            RegisterMobilePushNotificationSubscriptionMutation(
                RegisterMobilePushNotificationSubscriptionInput(APP_VERSION, token, topics.mapTo(ArrayList()) { it.name })
            )
        ).execute()
}
