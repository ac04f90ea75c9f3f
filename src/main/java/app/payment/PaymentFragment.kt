/*
 * Screen component that observes a payment view model shared with its activity, routes each of its
 * seven LiveData streams to its own handler, and starts the payment flow only on a fresh start. A
 * loading flag on `processingViewModel` is raised in `onCreate` and cleared in `onPause`. On a
 * fresh start, if the current transaction has no value yet, a flow coroutine is launched;
 * otherwise `eventLiveData` is fired at once.
 */
package app.payment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.async.LazyState
import app.coroutine2.PaymentFlowCoroutine
import app.util.PaymentFormStateHolder
import kotlinx.coroutines.launch

class PaymentFragment : HostComponent() {
    private val viewModel = run {
        // Resolving the activity lazily defers `requireActivity()` until the first use of
        // `viewModel.value`, so the view model comes from the activity's store and is shared with
        // it.
        val owner = lazy(LazyThreadSafetyMode.NONE) { requireActivity() }
        LazyState(
            PayPalViewModel::class,
            { owner.value.viewModelStore },
            ::processingViewModelFactory,
            { owner.value.defaultViewModelCreationExtras }
        )
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        processingViewModel.loadingState.value = true
        val pay = viewModel.value
        // Every stream gets the same handler type with a distinct index, so each index pairs with
        // exactly one stream.
        pay.stateLiveData.observe(this, Observer(PaymentActionHandler3(this, 0)))
        pay.eventLiveData.observe(this, Observer(PaymentActionHandler3(this, 1)))
        pay.closeEvent.observe(this, Observer(PaymentActionHandler3(this, 2)))
        pay.loadingEvent.observe(this, Observer(PaymentActionHandler3(this, 3)))
        pay.errorEvent.observe(this, Observer(PaymentActionHandler3(this, 4)))
        pay.resultEvent.observe(this, Observer(PaymentActionHandler3(this, 5)))
        pay.finishEvent.observe(this, Observer(PaymentActionHandler3(this, 6)))
        // A null bundle means this is not a restore, and an existing stored payment result also
        // skips the start, so a finished or recreated flow is not started again.
        if (bundle == null && PaymentFormStateHolder.state?.paymentResult == null) {
            val pay2 = viewModel.value
            if (pay2.currentTransaction().transactionValue == null) {
                pay2.viewModelScope.launch(block = PaymentFlowCoroutine(pay2, null, 23))
                return
            }
            pay2.eventLiveData.value = Unit
        }
    }

    override fun onPause() {
        super.onPause()
        processingViewModel.loadingState.value = false
    }

    private fun processingViewModelFactory(): ViewModelProvider.Factory = requireActivity().defaultViewModelProviderFactory
}
