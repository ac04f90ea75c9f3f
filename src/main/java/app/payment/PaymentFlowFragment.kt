/*
 * A fragment fills the parent-scoped PaymentFormViewModel from the transaction model and connects
 * members of PaymentMethodListViewModel to the card selection view model and the activity-scoped
 * dialog and processing view models. Three view models are scoped to the parent fragment and two
 * to the activity, so they are shared with the other fragments under those owners. All work
 * happens in onViewCreated and is skipped when TransactionRegistry reports a failed transaction
 * for the activity. On first creation it then either asks for a payment method or starts payment
 * directly.
 */
package app.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import ch.datatrans.payment.api.TransactionRegistry
import com.galaxusapp.R

class PaymentFlowFragment : Fragment() {

    private val paymentFormViewModel by viewModels<PaymentFormViewModel>(ownerProducer = { requireParentFragment() })
    private val registrationProcessingViewModel by activityViewModels<PaymentProcessingViewModel>()
    private val baseDialogViewModel by activityViewModels<BaseDialogViewModel>()
    private val cardSelectionViewModel by viewModels<CardSelectionViewModel>(ownerProducer = { requireParentFragment() })
    /**
     * Scoped to the parent like the others, but it explicitly uses this fragment's default
     * factory.
     */
    private val transactionViewModel by viewModels<PaymentMethodListViewModel>(
        ownerProducer = { requireParentFragment() },
        factoryProducer = { defaultViewModelProviderFactory }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dtpl_flow_fragment, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!TransactionRegistry.isTransactionFailure(requireActivity())) {
            paymentFormViewModel.loadingState.l(transactionViewModel.cards)
            // Card data present selects the registration confirm label. Otherwise aliasInfo is
            // required, and its formatted amount fills the pay label.
            paymentFormViewModel.successState.l(transactionViewModel.transactionModel.cardData?.let {
                TextResource(R.string.datatrans_sdk_confirm_registration_button)
            } ?: run {

                val aliasInfo = transactionViewModel.transactionModel.aliasInfo!!
                TextResource(R.string.datatrans_sdk_confirm_pay_amount_button, aliasInfo.formattedAmount)
            })

            // With card data, DccData is a placeholder of empty currency and amount -1. Without
            // it, the alias currency and amount are used, e.g. currency "EUR" with amount 500
            // gives DccData("EUR", 500).
            paymentFormViewModel.errorState.l(transactionViewModel.transactionModel.let {
                it.cardData?.run {
                    DccData("", -1)
                } ?: run {
                    val aliasInfo = it.aliasInfo!!
                    DccData(aliasInfo.currency, aliasInfo.amount)
                }
            })

            // The merchant id comes from aliasInfo and is null when aliasInfo is absent.
            val cardAlias = transactionViewModel.transactionModel.aliasInfo?.merchantId
            val enabledPaymentMethods = transactionViewModel.transactionModel.enabledPaymentMethods
            val preSelectedPaymentMethods = transactionViewModel.transactionModel.preSelectedPaymentMethods
            // hasDCC is true exactly when cardData is null, the same condition that picked the pay
            // label above.
            val hasDCC = transactionViewModel.transactionModel.cardData == null
            paymentFormViewModel.resultState.l(CreditCardDCCData(cardAlias, enabledPaymentMethods, preSelectedPaymentMethods, hasDCC))

            // Each binding is tied to viewLifecycleOwner rather than the fragment itself.
            paymentFormViewModel.confirmClicked.e(viewLifecycleOwner) { transactionViewModel.confirm() }
            paymentFormViewModel.paymentMethodSelected.e(viewLifecycleOwner) { transactionViewModel.selectPaymentMethod(it) }
            transactionViewModel.registrationStarted.e(viewLifecycleOwner) { registrationProcessingViewModel.start(it) }
            transactionViewModel.showPaymentMethods.e(viewLifecycleOwner) { cardSelectionViewModel.show() }
            transactionViewModel.loading.e(viewLifecycleOwner) { baseDialogViewModel.setLoading(it) }
            transactionViewModel.paymentMethodOpened.e(viewLifecycleOwner) { cardSelectionViewModel.open(it) }
            transactionViewModel.dialog.e(viewLifecycleOwner) { baseDialogViewModel.show(it) }
            transactionViewModel.processing.e(viewLifecycleOwner) { registrationProcessingViewModel.setProcessing(it) }
            transactionViewModel.error.e(viewLifecycleOwner) { baseDialogViewModel.showError(it) }
            // Finishing and cancelling both close the hosting activity.
            transactionViewModel.finished.e(viewLifecycleOwner) { requireActivity().finish() }
            transactionViewModel.canceled.e(viewLifecycleOwner) { requireActivity().finish() }

            // Only on first creation: start with the known payment method or show the selection
            if (savedInstanceState == null) {
                val transactionModel = transactionViewModel.transactionModel
                // The return keeps startPayment from running when neither a saved nor an explicit
                // payment method is known.
                if (transactionModel.savedPaymentMethod == null && transactionModel.paymentMethod == null) {
                    transactionViewModel.showPaymentMethods.l(Unit)
                    return
                }
                transactionViewModel.startPayment()
            }
        }
    }
}
