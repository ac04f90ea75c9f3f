package app.webbridge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A payment method the page allows for Google Pay (initiateGooglePayPayment); the tree names none of its values.
 */
@Serializable
@SerialName("ch.jalnomex.app.shared.appcontract.GooglePayPaymentMethod")
enum class GooglePayPaymentMethod
