/*
 * Hosts the TWINT flow. In u it hands seven view model streams to e, each with a
 * TwintFragmentAction code, and registers a saved state helper. It then either starts or resumes a
 * payment, or passes a pending session result to the payment view model. The sheet's loading flag
 * is set true before a payment run and false in w.
 */
package app.payment

import android.os.Bundle
import androidx.fragment.app.viewModels
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import runtime.PaymentSession
import savedstate.SavedStateHelper

/**
 * Fragment displaying the TWINT payment method.
 */
internal class TwintFragment : HostComponent() {

    /**
     * Created lazily on first access, using viewModelFactory.
     */
    private val viewModel: TwintViewModel by viewModels { viewModelFactory }
    lateinit var savedStateProvider: SavedStateHelper

    override fun u(savedInstanceState: Bundle?) {
        super.u(savedInstanceState)

        // Action codes 1 to 7 follow the streams in this order; code 0 goes to the saved state
        // helper.
        viewModel.progress.e(this, LiveDataObserver(4, TwintFragmentAction(this, 1)))
        viewModel.appSwitch.e(this, LiveDataObserver(4, TwintFragmentAction(this, 2)))
        viewModel.success.e(this, LiveDataObserver(4, TwintFragmentAction(this, 3)))
        viewModel.failure.e(this, LiveDataObserver(4, TwintFragmentAction(this, 4)))
        viewModel.cancellation.e(this, LiveDataObserver(4, TwintFragmentAction(this, 5)))
        viewModel.dialog.e(this, LiveDataObserver(4, TwintFragmentAction(this, 6)))
        viewModel.completion.e(this, LiveDataObserver(4, TwintFragmentAction(this, 7)))

        savedStateProvider = SavedStateHelper(this, savedStateRegistry, TwintFragmentAction(this, 0))

        // Only a fresh start with no pending session result launches a payment; a restored
        // instance without a result does nothing more.
        if (savedInstanceState == null && PaymentSession.current?.pendingResult == null) {
            sheetViewModel.loading.l(true)
            val value = viewModel
            // With no transaction id yet, one is initialized from the alias info and config; an
            // existing id is resumed instead.
            if (value.state().transactionId == null) {
                val runner = value.runner
                val aliasInfo = value.state().aliasInfo!!
                val config = value.state().config
                val type = PaymentMethodType.TWINT
                runner.runPayment(type) { runner.initTransaction(value, aliasInfo, config, type) }
                return
            }
            value.runner.runPayment(PaymentMethodType.TWINT) { value.resumeTransaction() }
            return
        }

        if (PaymentSession.current?.pendingResult != null) {
            paymentViewModel.handleResult(viewModel.state())
        }
    }

    override fun w() {
        super.w()
        sheetViewModel.loading.l(false)
    }
}
