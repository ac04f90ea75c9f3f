package graphql.adapter

import app.graphql.Brand
import app.graphql.ProductByGtin
import k0.e1_2
import kd.a_2
import kd.c_2
import kd.h_2
import json.e_2
import json.f_2
import ri.x_2

object ProductAdapter : a_2 {
    val RESPONSE_NAMES: List<String> = listOf("isOrderingAllowed", "relativeUrl", "name", "brand")

    override fun b(reader: e_2, customScalarAdapters: h_2): Any? {
        var isOrderingAllowed: Boolean? = null
        var relativeUrl: String? = null
        var name: String? = null
        var brand: Brand? = null
        // Fields may arrive in any order; the loop keeps reading until d0 reports a name outside
        // RESPONSE_NAMES.
        while (true) {
            when (reader.d0(RESPONSE_NAMES)) {
                0 -> isOrderingAllowed = c_2.b.b(reader, customScalarAdapters) as Boolean?
                1 -> relativeUrl = c_2.a.b(reader, customScalarAdapters) as String?
                2 -> name = c_2.a.b(reader, customScalarAdapters) as String?
                3 -> brand = e1_2(2, NameAdapter).b(reader, customScalarAdapters) as Brand?
                else -> {
                    // All four fields are required. The checks run in RESPONSE_NAMES order, so the
                    // first missing field in that order is the one reported.
                    if (isOrderingAllowed == null) {
                        x_2.b(reader, "isOrderingAllowed")
                        throw NullPointerException()
                    }
                    // Copies the checked value into a non-null Boolean for the constructor.
                    val isOrderingAllowedValue: Boolean = isOrderingAllowed
                    if (relativeUrl == null) {
                        x_2.b(reader, "relativeUrl")
                        throw NullPointerException()
                    }
                    if (name == null) {
                        x_2.b(reader, "name")
                        throw NullPointerException()
                    }
                    if (brand == null) {
                        x_2.b(reader, "brand")
                        throw NullPointerException()
                    }
                    return ProductByGtin(
                        isOrderingAllowedValue,
                        relativeUrl,
                        name,
                        brand
                    )
                }
            }
        }
    }

    /**
     * Writes the fields in RESPONSE_NAMES order. Only brand is wrapped in its own g/f object.
     */
    override fun c(writer: f_2, customScalarAdapters: h_2, value: Any?) {
        value as ProductByGtin
        writer.i0("isOrderingAllowed")
        c_2.b.c(writer, customScalarAdapters, value.isOrderingAllowed)
        writer.i0("relativeUrl")
        c_2.a.c(writer, customScalarAdapters, value.relativeUrl)
        writer.i0("name")
        c_2.a.c(writer, customScalarAdapters, value.name)
        writer.i0("brand")
        // the brand is written as a nested object
        writer.g()
        NameAdapter.c(writer, customScalarAdapters, value.brand)
        writer.f()
    }
}
