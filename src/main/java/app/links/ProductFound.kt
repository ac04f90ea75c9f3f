/*
 * Card form state carrying the relative URL of a found product.
 */
package app.links

data class ProductFound(val relativeUrl: String) : CardFormState()
