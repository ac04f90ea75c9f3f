package graphql.adapter

import app.graphql.Avatar
import kd.a_2
import kd.c_2
import kd.h_2
import json.e_2
import json.f_2
import ri.x_2

/**
 * Reads and writes one image object. The mapped type is Avatar, not an Image type, so callers cast
 * results to Avatar.
 */
object ImageAdapter : a_2 {
    val RESPONSE_NAMES: List<String> = listOf("relativeUrl", "backgroundColorHexCode")

    override fun b(reader: e_2, customScalarAdapters: h_2): Any? {
        var relativeUrl: String? = null
        var backgroundColorHexCode: String? = null
        while (true) {
            // d0 returns the index of the next known name in RESPONSE_NAMES; any other result ends
            // the object and builds the value.
            when (reader.d0(RESPONSE_NAMES)) {
                0 -> relativeUrl = c_2.a.b(reader, customScalarAdapters) as String?
                1 -> backgroundColorHexCode = c_2.d.b(reader, customScalarAdapters) as String?
                else -> {
                    // relativeUrl is required, so a missing field fails the read;
                    // backgroundColorHexCode may stay null.
                    if (relativeUrl == null) {
                        x_2.b(reader, "relativeUrl")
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

    override fun c(writer: f_2, customScalarAdapters: h_2, value: Any?) {
        value as Avatar
        writer.i0("relativeUrl")
        c_2.a.c(writer, customScalarAdapters, value.relativeUrl)
        writer.i0("backgroundColorHexCode")
        c_2.d.c(writer, customScalarAdapters, value.backgroundColorHexCode)
    }
}
