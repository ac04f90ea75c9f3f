/*
 * Converts a JSON object with a single required name string to and from a Brand. ProductAdapter
 * uses it for the brand field, reading it through obj() and writing it between its own beginObject
 * and endObject calls.
 */
package graphql.adapter

import app.graphql.Brand
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.obj

object NameAdapter : Adapter<Brand> {
    val RESPONSE_NAMES: List<String> = listOf("name")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Brand {
        var name: String? = null
        // The loop continues only while selectName gives 0, the index of "name"; a repeated name
        // keeps the last value.
        while (reader.selectName(RESPONSE_NAMES) == 0) {
            name = StringAdapter.fromJson(reader, customScalarAdapters)
        }
        // An absent name stops parsing here, before any Brand is built.
        if (name == null) {
            missingField(reader, "name")
            throw NullPointerException()
        }
        return Brand(name)
    }

    /**
     * Writes only the name and its value, so the caller has to open and close the brand object.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Brand) {
        writer.name("name")
        StringAdapter.toJson(writer, customScalarAdapters, value.name)
    }
}
