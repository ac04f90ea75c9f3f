/*
 * Apollo query operation for one GTIN: it writes the gtin variable, reads the result with
 * ProductByGtinAdapter, and names itself by a SHA-256 of its document text.
 */
package app.graphql

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.ObjectType
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import graphql.adapter.ProductByGtinAdapter
import java.security.MessageDigest

/**
 * Looks a product up by its GTIN (the scanned barcode): the operation whose result the product
 * adapters (ProductByGtinAdapter, ProductAdapter, NameAdapter) read.
 */
class ProductByGtinQuery(val gtin: String) : Query<ProductByGtinData> {

    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    /**
     * Writes only the gtin key, which must match the document's $gtin variable; withDefaultValues
     * is ignored, as that variable has no default.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) {
        writer.name("gtin")
        writer.value(gtin)
    }

    override fun adapter(): Adapter<ProductByGtinData> = ProductByGtinAdapter.obj()

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    companion object {
        const val OPERATION_NAME: String = "ProductByGtin"

        // Changing this text changes OPERATION_ID, which is hashed from it. Each byte becomes two
        // lowercase hex digits, negative ones included (byte -1 gives ff), so the id is always 64
        // characters.
        const val OPERATION_DOCUMENT: String =
            "query ProductByGtin(\$gtin: String!) " +
                "{ productByGtin(gtin: \$gtin) { isOrderingAllowed relativeUrl name brand { name } } }"

        /** The SHA-256 of the document, as Apollo names an operation for persisted queries. */
        val OPERATION_ID: String = MessageDigest.getInstance("SHA-256")
            .digest(OPERATION_DOCUMENT.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
