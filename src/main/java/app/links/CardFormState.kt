package app.links

/**
 * The result of looking a scanned barcode up at the shop: ProductFound, ProductCannotBeOrdered,
 * NotFoundLookup or UnableToCheckLookup.
 */
sealed class CardFormState

/** The shop has no product with the barcode. */
data object NotFoundLookup : CardFormState()

/** The look-up failed, so it is not known whether the shop has the product. */
data class UnableToCheckLookup(val throwable: Throwable) : CardFormState()
