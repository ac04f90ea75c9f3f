/*
 * Handles a PostFinance Pay payment. On construction it builds a LazyState interactor from the
 * form's alias info or, if there is none, from its card data. This view model serves as the
 * callback, and through ContentCaptureListener it also serves as the listener. A selection stores
 * the reference in the shared form state and passes the alias to aliasEvent. A cancellation passes
 * null to cancelEvent.
 */
package app.payment

import androidx.lifecycle.l0_2
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.y0_2
import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import app.async.LazyState
import core.ContentCaptureListener

internal class PostFinancePayViewModel(
    formState: PaymentFormState,
    savedStateHandle: y0_2,
) : PaymentViewModel(PaymentProvider.POST_FINANCE_PAY, formState), PaymentListener, PaymentCallback {

    val loadingState = l0_2(1)
    val interactor: LazyState

    init {
        val aliasInfo = formState.aliasInfo
        if (aliasInfo != null) {
            interactor = LazyState(
                listener = ContentCaptureListener(viewModelScope, this),
                callback = this,
                aliasInfo = aliasInfo,
                options = formState.options,
                paymentMethodType = PaymentMethodType.POST_FINANCE_PAY,
                // The stored alias is only passed on when the saved method is in use
                alias = if (formState.useSavedMethod) formState.savedMethod?.alias else null
            )
        } else {
            val listener = ContentCaptureListener(viewModelScope, this)
            // Without alias info the card data must be present, or construction throws here.
            val cardData = formState.cardData!!
            interactor = LazyState(
                listener = listener,
                callback = this,
                paymentData = PaymentData(
                    0,
                    cardData.merchantId,
                    cardData.currencyCode,
                    cardData.refno,
                    cardData.refno2,
                    cardData.refno3,
                    null
                ),
                options = formState.options,
                paymentMethodType = PaymentMethodType.POST_FINANCE_PAY
            )
        }
    }


    // PaymentListener implementation

    override fun onPaymentSelected(
        alias: String?,
        reference: String?,
        paymentMethodType: PaymentMethodType
    ) {
        // The reference is stored first, so it is already in the form state when aliasEvent
        // receives the alias.
        formState.reference = reference
        aliasEvent.l(alias)
    }

    override fun onError(e: BackendException?) {

    }

    override fun onResult(isValidator: String?, date: Map<*, *>?) {


    }

    override fun onCancel() {
        cancelEvent.l(null)
    }
}
