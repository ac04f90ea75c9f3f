/*
 * Reads and writes the top-level data of the product lookup, whose single productByGtin field may
 * be null. The product object itself is handled by ProductAdapter, reached through
 * obj().nullable() in both directions.
 */
package graphql.adapter

import app.graphql.ProductByGtin
import app.graphql.ProductByGtinData
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj

object ProductByGtinAdapter : Adapter<ProductByGtinData> {
    val RESPONSE_NAMES: List<String> = listOf("productByGtin")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductByGtinData {
        var productByGtin: ProductByGtin? = null
        // Unlike most adapters here, there is no missing-field check, so an absent productByGtin
        // also gives ProductByGtinData(null).
        while (reader.selectName(RESPONSE_NAMES) == 0) {
            // nullable() turns a JSON null into a null product, and obj() handles the braces of a
            // present one before ProductAdapter reads its fields.
            productByGtin = ProductAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        }
        return ProductByGtinData(productByGtin)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductByGtinData) {
        writer.name("productByGtin")
        // A null product is written as a JSON null value.
        ProductAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.productByGtin)
    }
}
