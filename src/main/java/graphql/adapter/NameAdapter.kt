package graphql.adapter

import app.graphql.Brand
import kd.a_2
import kd.c_2
import kd.h_2
import json.e_2
import json.f_2
import ri.x_2

/**
 * Maps an object with a single required "name" to Brand.
 */
object NameAdapter : a_2 {
    val RESPONSE_NAMES: List<String> = listOf("name")

    override fun b(reader: e_2, customScalarAdapters: h_2): Any? {
        var name: String? = null
        while (reader.d0(RESPONSE_NAMES) == 0) {
            name = c_2.a.b(reader, customScalarAdapters) as String?
        }
        // A missing or null name fails the read instead of building a Brand with no name.
        if (name == null) {
            x_2.b(reader, "name")
            throw NullPointerException()
        }
        return Brand(name)
    }

    override fun c(writer: f_2, customScalarAdapters: h_2, value: Any?) {
        value as Brand
        writer.i0("name")
        c_2.a.c(writer, customScalarAdapters, value.name)
    }
}
