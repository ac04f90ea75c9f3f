package app.webbridge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A payment method the page allows for Google Pay (initiateGooglePayPayment); its values are those
 * CheckoutViewModel maps to the payment SDK's methods.
 */
@Serializable
@SerialName("ch.jalnomex.app.shared.appcontract.GooglePayPaymentMethod")
enum class GooglePayPaymentMethod { MASTER_CARD, VISA, AMERICAN_EXPRESS, PAY_PAL, MAESTRO, POST_FINANCE_CARD, DINERS_CLUB, KLARNA }
