/*
 * lookup turns the GraphQL answer into a CardFormState, checking in order: the request itself, the
 * response's data, the product, then whether it can be ordered.
 */
package app.barcodescanner

import app.graphql.ProductByGtinQuery
import app.links.CardFormState
import app.links.NotFoundLookup
import app.links.ProductCannotBeOrdered
import app.links.ProductFound
import app.links.UnableToCheckLookup
import com.apollographql.apollo.ApolloClient

/**
 * Looks a scanned barcode (GTIN) up at the shop's GraphQL API: a product that can be ordered is
 * found with its page, one that can't gives its brand and name; no product, or a failed request,
 * give their own result.
 */
class BarcodeLookup(private val apolloClient: ApolloClient) {

    /**
     * A thrown request gives UnableToCheckLookup with that throwable. A response without data
     * gives it with the response's exception or, if there is none, an IllegalStateException
     * joining the GraphQL error messages.
     */
    suspend fun lookup(barcode: String): CardFormState {
        val response = runCatching { apolloClient.query(ProductByGtinQuery(barcode)).execute() }
            .getOrElse { return UnableToCheckLookup(it) }
        val data = response.data ?: return UnableToCheckLookup(
            response.exception ?: IllegalStateException(response.errors?.joinToString { it.message })
        )
        val product = data.productByGtin ?: return NotFoundLookup
        // Example: a product with isOrderingAllowed false gives ProductCannotBeOrdered with its
        // brand's name first, then the product's name.
        return if (product.isOrderingAllowed) ProductFound(product.relativeUrl)
        else ProductCannotBeOrdered(product.brand.name, product.name)
    }
}
