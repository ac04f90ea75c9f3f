/*
 * Holds the merchant id, payment method lists and a DCC flag, and decides whether DCC applies to a
 * given method.
 */
package app.payment

import ch.datatrans.payment.paymentmethods.PaymentMethodType

data class CreditCardDCCData(
    val merchantId: String?,
    val enabledPaymentMethods: List<String>,
    val preSelectedPaymentMethods: List<String>,
    val hasDCC: Boolean) {

    fun isEnabledFor(paymentMethod: PaymentMethodType?): Boolean {
        // A null method gives false; otherwise the method's identifier must be enabled and hasDCC
        // must be true.
        return paymentMethod?.let { paymentMethodType -> enabledPaymentMethods.contains(paymentMethodType.identifier) && hasDCC } ?: false
    }

}
