/*
 * Handles one SamsungPayFragment callback chosen by kind. Kinds 0 and 2 report a completed or a
 * failed transaction to the checkout view model, using the transaction from the payment view
 * state. Kind 1 passes Unit to the session dialog's completionEvent. Any other kind forwards the
 * given error state, or null, to its resultEvent. Every branch returns Unit.
 */
package app.payment

import ch.datatrans.payment.exception.TransactionException

internal class PaymentActionHandler2(
    val owner: SamsungPayFragment,
    val kind: Int
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val vm = owner.checkoutViewModel.value as PaymentViewModel2
                val paymentState = owner.paymentViewModel.value as PaymentViewState

                vm.onTransactionCompleted(paymentState.transaction)
            }

            1 -> {
                (owner.sessionViewModel.value as DialogViewModel).completionEvent.l(Unit)
                return Unit
            }

            2 -> {
                // Kind 2 expects a TransactionException as its argument, and any other value makes
                // this cast throw.
                val exception = value as TransactionException
                owner.checkoutViewModel.value
                    .let { it as PaymentViewModel2 }
                    .onTransactionFailed(
                        (owner.paymentViewModel.value as PaymentViewState).transaction,
                        exception
                    )
            }

            else -> {
                val state = value as ErrorState?
                if (state != null) {
                    (owner.sessionViewModel.value as DialogViewModel).resultEvent.l(state)
                } else {
                    (owner.sessionViewModel.value as DialogViewModel).resultEvent.l(null)
                }
                return Unit
            }
        }
        return Unit
    }
}
