package app.graphql

import com.apollographql.apollo.api.Mutation

/** The data of a registerMobilePushNotificationSubscription response. */
data class RegisterMobilePushNotificationData(
    val registerMobilePushNotificationSubscription: PushSubscriptionResult,
) : Mutation.Data
