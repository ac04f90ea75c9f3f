/*
 * Converts a product JSON object with four required fields, an ordering flag, a relative URL, a
 * name and a nested brand, to and from ProductByGtin. fromJson keeps one nullable local per field
 * and fills each as selectName names it. Only after the loop does it check the fields one by one,
 * so the first absent field in RESPONSE_NAMES order is the one reported. The brand goes through
 * NameAdapter, wrapped by obj() when reading and by explicit beginObject and endObject calls when
 * writing. ProductByGtinAdapter reaches this adapter through obj().nullable().
 */
package graphql.adapter

import app.graphql.Brand
import app.graphql.ProductByGtin
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.BooleanAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.obj

object ProductAdapter : Adapter<ProductByGtin> {
    val RESPONSE_NAMES: List<String> = listOf("isOrderingAllowed", "relativeUrl", "name", "brand")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductByGtin {
        var isOrderingAllowed: Boolean? = null
        var relativeUrl: String? = null
        var name: String? = null
        var brand: Brand? = null
        // Fields may arrive in any order; the loop keeps reading until selectName reports a name outside
        // RESPONSE_NAMES.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // BooleanAdapter expects a real boolean, so a JSON null here does not leave the
                // flag unset.
                0 -> isOrderingAllowed = BooleanAdapter.fromJson(reader, customScalarAdapters)
                1 -> relativeUrl = StringAdapter.fromJson(reader, customScalarAdapters)
                2 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                // obj() makes NameAdapter read inside the brand's braces, so NameAdapter only ever
                // sees the name field.
                3 -> brand = NameAdapter.obj().fromJson(reader, customScalarAdapters)
                else -> {
                    // The checks run in field order: if both isOrderingAllowed and name are
                    // absent, only isOrderingAllowed is reported.
                    if (isOrderingAllowed == null) {
                        missingField(reader, "isOrderingAllowed")
                        throw NullPointerException()
                    }
                    // Holds the checked flag as a non-null Boolean, which is the form passed to
                    // the ProductByGtin constructor below.
                    val isOrderingAllowedValue: Boolean = isOrderingAllowed
                    if (relativeUrl == null) {
                        missingField(reader, "relativeUrl")
                        throw NullPointerException()
                    }
                    if (name == null) {
                        missingField(reader, "name")
                        throw NullPointerException()
                    }
                    if (brand == null) {
                        missingField(reader, "brand")
                        throw NullPointerException()
                    }
                    // Arguments follow the constructor's order, so a change to either the
                    // constructor or this call must be matched by the other.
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
     * Writes the fields in RESPONSE_NAMES order. Only brand is wrapped in its own beginObject/endObject.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductByGtin) {
        writer.name("isOrderingAllowed")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.isOrderingAllowed)
        writer.name("relativeUrl")
        StringAdapter.toJson(writer, customScalarAdapters, value.relativeUrl)
        writer.name("name")
        StringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("brand")
        // the brand is written as a nested object
        writer.beginObject()
        // NameAdapter writes only the name pair, which is why the beginObject and endObject calls
        // around it are needed here.
        NameAdapter.toJson(writer, customScalarAdapters, value.brand)
        writer.endObject()
    }
}
