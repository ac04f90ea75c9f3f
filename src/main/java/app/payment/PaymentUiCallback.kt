/*
 * Routes payment screen events to the fragment's view models and pay button. The opcode, fixed at
 * construction, chooses the action and the type that p1 is cast to.
 */
package app.payment

import android.view.View
import app.functional.ElementBlock
import app.util.ValueUtils
import ch.datatrans.payment.exception.TransactionException

internal class PaymentUiCallback constructor(
    private val owner: PaymentFragment,
    private val opcode: Int
) : ElementBlock {

    override fun invoke(p1: Any): Any {
        // A p1 whose type does not match the opcode's cast throws ClassCastException. Any opcode
        // above 7 treats p1 as a ContextTextProvider and applies it to the button's text.
        when (opcode) {
            0 -> {
                handleResult(owner, p1 as PaymentParameters)
            }

            // Submission and failure both read klarnaViewModel's current form state at the moment
            // of the call.
            1 -> {
                p1 as Unit
                owner.paymentViewModel.value.submitForm(
                    owner.klarnaViewModel.value.currentFormState()
                )
            }

            2 -> {
                p1 as Unit
                owner.processingViewModel.value.completionEvent.value = Unit
            }

            3 -> {
                p1 as TransactionException
                owner.paymentViewModel.value.handleFailure(
                    owner.klarnaViewModel.value.currentFormState(), p1
                )
            }

            4 -> {
                owner.processingViewModel.value.resultEvent.value = p1 as ReturnedResult?
            }

            5 -> {
                p1 as Unit
                resetState(owner)
            }

            6 -> {
                p1 as Boolean
                owner.payButton.apply {
                    visibility = if (p1) View.VISIBLE else View.GONE
                    // Showing the button also runs disableFor on it for 1500 ms. Hiding it uses
                    // GONE, which frees its layout space.
                    if (p1) ValueUtils.disableFor(this, BUTTON_DEBOUNCE_TIME)
                }
            }

            7 -> owner.payButton.isEnabled = p1 as Boolean
            else -> ValueUtils.applyText(owner.payButton, p1 as ContextTextProvider)
        }
        return Unit
    }

    private companion object {
        private const val BUTTON_DEBOUNCE_TIME = 1500L
    }
}
