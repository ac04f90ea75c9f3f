/*
 * Card form state for a product found but not orderable.
 */
package app.links

data class ProductCannotBeOrdered(
    val brandName: String,
    val productName: String
) : CardFormState()
