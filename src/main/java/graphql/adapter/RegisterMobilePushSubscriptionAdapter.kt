package graphql.adapter

import app.graphql.PushSubscriptionResult
import app.graphql.RegisterMobilePushNotificationData
import k0.e1_2
import kd.a_2
import kd.h_2
import json.e_2
import json.f_2
import ri.x_2

/**
 * The mutation result is required, so the adapter has no nullable wrapper for it.
 */
object RegisterMobilePushSubscriptionAdapter : a_2 {
    val RESPONSE_NAMES: List<String> = listOf("registerMobilePushNotificationSubscription")

    override fun b(reader: e_2, customScalarAdapters: h_2): Any? {
        var registerMobilePushNotificationSubscription: PushSubscriptionResult? = null
        while (reader.d0(RESPONSE_NAMES) == 0) {
            // The adapter object is rebuilt on each pass; only the last value read is kept.
            registerMobilePushNotificationSubscription = e1_2(2, SuccessResultAdapter).b(reader, customScalarAdapters) as PushSubscriptionResult?
        }
        // A missing subscription result fails the read rather than returning data that lacks it.
        if (registerMobilePushNotificationSubscription == null) {
            x_2.b(reader, "registerMobilePushNotificationSubscription")
            throw NullPointerException()
        }
        return RegisterMobilePushNotificationData(registerMobilePushNotificationSubscription)
    }

    override fun c(writer: f_2, customScalarAdapters: h_2, value: Any?) {
        value as RegisterMobilePushNotificationData
        writer.i0("registerMobilePushNotificationSubscription")
        // the result is written as a nested object
        writer.g()
        // SuccessResultAdapter writes only the field, so the g and f calls around it are what make
        // it a nested object.
        SuccessResultAdapter.c(writer, customScalarAdapters, value.registerMobilePushNotificationSubscription)
        writer.f()
    }
}
