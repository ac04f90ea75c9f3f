/*
 * Pairs a dynamic currency choice authorization with its card.
 */
package app.payment

import ch.datatrans.payment.paymentmethods.Card

data class DCCCardData(
    val dccAuthorizationData: DynamicCurrencyChoice,
    val card: Card
)
