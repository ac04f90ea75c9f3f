/*
 * View model for the MOBILE_PAY provider. It builds a LazyState from the form state at
 * construction. When a token arrives, it records the transaction id and then hands the token to
 * tokenData.
 */
package app.payment

import androidx.lifecycle.y0_2
import capture.ContentCaptureListener
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import app.async.LazyState

class RedirectViewModel(
    state: PaymentFormState,
    savedStateHandle: y0_2,
) : PaymentViewModel(PaymentProvider.MOBILE_PAY, state),
    PaymentListener {
    private val lazyState: LazyState

    init {
        val scope: e7.a_2 = androidx.lifecycle.b1_2.k(this)
        val listener = ContentCaptureListener(scope, this)
        val aliasInfo: AliasInfo? = state.aliasInfo
        this.lazyState = LazyState(
            listener,
            this,
            aliasInfo!!,
            state.options,
            PaymentMethodType.MOBILE_PAY,
            null,
        )
    }

    override fun onTokenReceived(
        token: String,
        transactionId: String,
        paymentMethodType: PaymentMethodType,
    ) {
        // The transaction id is stored before the token is passed to tokenData.
        paymentState().transactionId = transactionId
        tokenData.l(token)
    }
}
