/*
 * View model that acts as its own listener. The LazyState built at construction reports selections
 * back through onPaymentSelected, which stores the metadata and then posts the input.
 */
package app.payment

import app.async.LazyState
import app.storage.CoroutineScopeHolder
import ch.datatrans.payment.paymentmethods.PaymentMethodType

internal class VippsViewModel(options: PaymentOptions, savedStateHandle: androidx.lifecycle.y0_2) :
    PaymentMethodViewModel(PaymentProvider.VIPPS, options), PaymentMethodListener {
    /**
     * options.transaction!! throws NullPointerException during construction if the options carry
     * no transaction.
     */
    val lazyState = LazyState(
        coroutineScopeHolder = CoroutineScopeHolder(androidx.lifecycle.b1_2.k(this), this),
        paymentMethodListener = this,
        transaction = options.transaction!!,
        config = options.config,
        active = PaymentMethodType.VIPPS,
        metaData = null
    )

    override fun onPaymentSelected(
        inputData: String?,
        inputMetaData: String?,
        paymentMethodType: PaymentMethodType
    ) {
        paymentData().metaData = inputMetaData
        paymentInput.l(inputData)
    }
}
