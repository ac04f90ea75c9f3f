/*
 * Writes the push subscription registration input as GraphQL JSON for Apollo, and supports writing
 * only, so reading throws. toJson writes appVersion, a fixed bundleId, token and topics in that
 * order, with each string going through StringAdapter.
 */
package registration

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import app.push.RegisterMobilePushNotificationSubscriptionInput

object RegistrationInputAdapter : Adapter<RegisterMobilePushNotificationSubscriptionInput> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RegisterMobilePushNotificationSubscriptionInput {

        // Parsing this type is unsupported, so any call fails.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: RegisterMobilePushNotificationSubscriptionInput
    ) {
        writer.name("appVersion")
        StringAdapter.toJson(writer, customScalarAdapters, value.appVersion)

        writer.name("bundleId")
        // The bundle id is a fixed literal, not taken from value.
        StringAdapter.toJson(writer, customScalarAdapters, "com.example.shopapp")

        writer.name("token")
        StringAdapter.toJson(writer, customScalarAdapters, value.token)

        writer.name("topics")
        // Topics go out as a JSON array of strings, and an empty list writes [].
        writer.beginArray()
        value.topics.forEach {
            StringAdapter.toJson(writer, customScalarAdapters, it)
        }
        writer.endArray()
    }

}
