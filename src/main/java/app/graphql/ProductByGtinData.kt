/*
 * Immutable holders for the query result: only productByGtin may be null, while every product
 * field and its brand name are required.
 */
package app.graphql

import com.apollographql.apollo.api.Query

/** The result of ProductByGtinQuery: the product with the GTIN, or null where the shop has none. */
data class ProductByGtinData(val productByGtin: ProductByGtin?) : Query.Data

/** A product found by its GTIN. */
data class ProductByGtin(
    val isOrderingAllowed: Boolean,
    val relativeUrl: String,
    val name: String,
    val brand: Brand,
)

data class Brand(val name: String)
