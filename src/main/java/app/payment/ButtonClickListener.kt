/*
 * Handles clicks on the card form, where kind picks the action. Kind 0 builds a Card from the card
 * model's input, pairs it with the currency choice, and posts it to submitEvent. Kind 1 selects
 * the dynamic-currency option and clears original currency, and any other kind does the reverse,
 * so exactly one of the two stays selected.
 */
package app.payment

import android.view.View
import ch.datatrans.payment.paymentmethods.Card

internal class ButtonClickListener(
    private val fragment: CardFormFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val viewModel = fragment.viewModel.value as CardPaymentViewModel
                val isDCC = (fragment.viewModel.value as CardPaymentViewModel).dccSelected.value == true
                val submitEvent = viewModel.submitEvent
                val dccModel = viewModel.dccModel
                // When DCC is selected, the choice carries the reference from dccModel; otherwise
                // a DynamicCurrencyChoice with no reference is sent.
                val dcc = if (isDCC) DynamicCurrencyChoice(dccModel.reference) else DynamicCurrencyChoice()
                val input = viewModel.creditCardModel
                // Both "!!" throw NullPointerException if the type or expiry date is unset, so
                // this click must only be possible once the form is complete.
                val paymentMethodType = input.paymentMethodType!!
                val expiryDate = input.expiryDate!!
                val cardDetails = Card(paymentMethodType, input.cardNumber, expiryDate, input.cvv)
                submitEvent.setValue(CardSubmitEvent2(dcc, cardDetails))
            }

            1 -> {
                (fragment.viewModel.value as CardPaymentViewModel).selectDcc(true)
                (fragment.viewModel.value as CardPaymentViewModel).selectOriginalCurrency(false)
            }

            else -> {
                (fragment.viewModel.value as CardPaymentViewModel).selectDcc(false)
                (fragment.viewModel.value as CardPaymentViewModel).selectOriginalCurrency(true)
            }
        }
    }
}
