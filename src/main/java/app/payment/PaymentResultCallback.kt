/*
 * Two-argument callback that branches on the variant fixed at construction. Each branch casts the
 * first argument to the type it expects and ignores the second, and both branches clear formValid
 * before deciding the view model's next move.
 */
package app.payment

import app.callbacks.ViewModelAction
import com.galaxusapp.R

// Handles the outcome of a card request; variant 0 is the error path, any other the DCC result path.
class PaymentResultCallback(val viewModel: CardInputViewModel, val variant: Int):
    Function2<Any, Any, Unit> {
    override fun invoke(p1: Any, p2: Any) {
        when (variant) {
            0 -> {
                // Unchecked cast: a first argument that is not an Exception throws
                // ClassCastException here.
                p1 as Exception
                viewModel.formValid.l(false)
                // Only SdkRuntimeException shows a dismissible error with a retry action, and
                // every other exception finishes the payment.
                when (p1) {
                    is SdkRuntimeException -> {
                        viewModel.paymentError.l(
                            DismissibleMessage(
                                R.string.datatrans_sdk_error_title_generic,
                                R.string.datatrans_sdk_error_message_connection_retry,
                                ViewModelAction(20, viewModel)
                            )
                        )
                    }

                    else -> {
                        viewModel.finishPayment()
                    }
                }
            }

            else -> {
                p1 as CreditCardDccResult
                viewModel.formValid.l(false)
                // The result is applied to the shared transaction first, so the status check below
                // reads the transaction after the change.
                PaymentState.transaction.applyDccResult(p1)
                if (PaymentState.transaction.dccStatus == PaymentStatus.NEEDED) {
                    viewModel.step.l(PaymentStep.DCC)
                } else {
                    viewModel.finishPayment()
                }
            }
        }
    }
}
