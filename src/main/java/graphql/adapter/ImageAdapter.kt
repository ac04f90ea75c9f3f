/*
 * Maps a JSON object with a required relativeUrl and an optional backgroundColorHexCode to and
 * from an Avatar. fromJson fills one nullable local per field, in whatever order the names arrive,
 * and builds the Avatar only once the name loop ends. toJson writes both names and values in
 * RESPONSE_NAMES order but never begins or ends an object itself, so every caller must supply the
 * surrounding object, as AvatarAdapter does.
 */
package graphql.adapter

import avatar.Avatar
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.missingField

/**
 * Reads and writes one image object. The mapped type is Avatar, not an Image type.
 */
object ImageAdapter : Adapter<Avatar> {
    val RESPONSE_NAMES: List<String> = listOf("relativeUrl", "backgroundColorHexCode")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Avatar {
        var relativeUrl: String? = null
        var backgroundColorHexCode: String? = null
        while (true) {
            // selectName returns the index of the next known name in RESPONSE_NAMES; any other result ends
            // the object and builds the value.
            when (reader.selectName(RESPONSE_NAMES)) {
                // StringAdapter expects a non-null string here, so relativeUrl cannot be set to
                // null by the JSON.
                0 -> relativeUrl = StringAdapter.fromJson(reader, customScalarAdapters)
                // The nullable adapter lets the color stay null, so an image with no color, or a
                // null one, still builds an Avatar.
                1 -> backgroundColorHexCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> {
                    // relativeUrl is the only required field; the throw after missingField means
                    // the method cannot return without it.
                    if (relativeUrl == null) {
                        missingField(reader, "relativeUrl")
                        throw NullPointerException()
                    }
                    return Avatar(
                        relativeUrl,
                        backgroundColorHexCode
                    )
                }
            }
        }
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Avatar) {
        writer.name("relativeUrl")
        StringAdapter.toJson(writer, customScalarAdapters, value.relativeUrl)
        writer.name("backgroundColorHexCode")
        // A null color is written as a JSON null value rather than left out, so the name always
        // appears in the output.
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.backgroundColorHexCode)
    }
}
