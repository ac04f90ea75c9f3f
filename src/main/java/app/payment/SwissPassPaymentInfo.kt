/*
 * Holds a SwissPass card number and zip code as one value.
 */
package app.payment

data class SwissPassPaymentInfo(
    val swissPassCardNumber: String,
    val swissPassZipCode: String)
