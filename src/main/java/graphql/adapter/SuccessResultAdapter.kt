/*
 * Maps a JSON object with one required boolean success to and from PushSubscriptionResult. It
 * never opens or closes the object itself; RegisterMobilePushSubscriptionAdapter supplies the
 * braces in both directions.
 */
package graphql.adapter

import app.graphql.PushSubscriptionResult
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.BooleanAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.missingField

object SuccessResultAdapter : Adapter<PushSubscriptionResult> {
    val RESPONSE_NAMES: List<String> = listOf("success")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PushSubscriptionResult {
        var success: Boolean? = null
        // The loop continues only while selectName gives 0, the index of "success"; a repeated
        // success keeps the last value.
        while (reader.selectName(RESPONSE_NAMES) == 0) {
            success = BooleanAdapter.fromJson(reader, customScalarAdapters)
        }
        // An absent success stops parsing here, so a PushSubscriptionResult always holds a real
        // Boolean.
        if (success == null) {
            missingField(reader, "success")
            throw NullPointerException()
        }
        return PushSubscriptionResult(success)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PushSubscriptionResult) {
        // Writes just the success name and value; the surrounding object belongs to the caller.
        writer.name("success")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.success)
    }
}
