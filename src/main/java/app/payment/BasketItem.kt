/*
 * Holds one basket line's prices, quantity, identity and tax, and any field may be null.
 */
package app.payment

data class BasketItem(
    val priceGross: Int?,
    val price: Int?,
    val priceWithoutVat: Int?,
    val quantity: Int?,
    val type: String?,
    val articleId: String?,
    val description: String?,
    val name: String?,
    val tax: String?,
    val taxAmount: String?,
)
