/*
 * Converts the data of a mobile push subscription registration, a required nested result object,
 * to and from RegisterMobilePushNotificationData. Reading unwraps the nested object through
 * SuccessResultAdapter.obj(). Writing opens and closes that object by hand around
 * SuccessResultAdapter.toJson. Both directions therefore share the same inner adapter for the
 * success flag.
 */
package graphql.adapter

import app.graphql.PushSubscriptionResult
import app.graphql.RegisterMobilePushNotificationData
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.obj

object RegisterMobilePushSubscriptionAdapter : Adapter<RegisterMobilePushNotificationData> {
    val RESPONSE_NAMES: List<String> = listOf("registerMobilePushNotificationSubscription")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RegisterMobilePushNotificationData {
        var registerMobilePushNotificationSubscription: PushSubscriptionResult? = null
        // The loop runs only while selectName gives 0, the index of the single response name; a
        // repeated field keeps the last value.
        while (reader.selectName(RESPONSE_NAMES) == 0) {
            // obj() handles the result object's braces, so SuccessResultAdapter sees only the
            // success name inside it.
            registerMobilePushNotificationSubscription = SuccessResultAdapter.obj().fromJson(reader, customScalarAdapters)
        }
        // The result is required, unlike productByGtin in ProductByGtinAdapter, so an absent field
        // stops parsing here.
        if (registerMobilePushNotificationSubscription == null) {
            missingField(reader, "registerMobilePushNotificationSubscription")
            throw NullPointerException()
        }
        return RegisterMobilePushNotificationData(registerMobilePushNotificationSubscription)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RegisterMobilePushNotificationData) {
        writer.name("registerMobilePushNotificationSubscription")
        // the result is written as a nested object
        writer.beginObject()
        // SuccessResultAdapter writes only the field, so the beginObject and endObject calls around
        // it are what make it a nested object.
        SuccessResultAdapter.toJson(writer, customScalarAdapters, value.registerMobilePushNotificationSubscription)
        // Has to pair with the beginObject call above, or the writer stays inside the nested
        // object.
        writer.endObject()
    }
}
