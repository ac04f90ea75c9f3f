/*
 * Serializable payment request data: a mobile token, a checkout reference and the accepted payment
 * methods.
 */
package app.webbridge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ch.jalnomex.app.shared.appcontract.GooglePayPaymentInfo")
data class GooglePayPaymentInfo(
    val mobileToken: String,
    val checkoutReference: String,
    val supportedPaymentMethods: List<GooglePayPaymentMethod>
) {
    companion object
}
