/*
 * Runs requestDccService and reports any Exception it throws through onError, with the same
 * PaymentMethodData, instead of propagating it.
 */
package app.payment

import ch.datatrans.payment.paymentmethods.PaymentMethodType

internal suspend fun paymentSubmitCoroutine(
    service: Sha256,
    params: CreditCardDCCData,
    paymentMethodType: PaymentMethodType,
    merchantId: String,
    signature: String,
    assistedActivationView: PaymentMethodData,
    callback: (Any?, Any?) -> Unit,
    onError: (Exception, PaymentMethodData) -> Unit,
) {
    try {
        service.requestDccService(params, paymentMethodType, merchantId, signature, assistedActivationView, callback)
    } catch (e: Exception) {
        onError(e, assistedActivationView)
    }
}
