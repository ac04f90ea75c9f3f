/*
 * Starts a PaymentMethodCoroutine in the controller's scope for one payment method type, passing
 * onResult along. actionType 0 launches it with selected true, and every other value launches it
 * with false. invoke does not wait for the coroutine; it returns Unit right away.
 */
package app.payment

import app.controller.ContentCaptureListener
import app.coroutine.PaymentMethodCoroutine
import app.functions.Supplier
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import kotlinx.coroutines.launch

class PaymentMethodAction(private val viewModel: ContentCaptureListener, private val paymentMethodType: PaymentMethodType, private val onResult: suspend () -> Unit, private val actionType: Int) : Supplier<Any> {
    override fun invoke(): Any {
        when (actionType) {
            0 -> {
                launchAction(true)
            }
            1 -> {
                launchAction(false)
            }
            else -> {
                launchAction(false)
            }
        }
        return Unit
    }

    private fun launchAction(selected: Boolean) {
        viewModel.scope.launch(block = PaymentMethodCoroutine(onResult, viewModel, selected, paymentMethodType))
    }
}
