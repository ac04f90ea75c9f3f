/*
 * Drives a Klarna payment from the form state. A shared flag ensures SDK logging is switched off
 * only once. start then either raises a generic error when a transaction already exists, or sets
 * the pay button label and calls continueProcessing in a coroutine. Each dialog message carries a
 * KlarnaErrorAction whose code, 0 or 1, marks which error path raised it. loading and enabled both
 * start false.
 */
package app.payment

import androidx.lifecycle.l0_2
import androidx.lifecycle.m0_2
import androidx.lifecycle.viewModelScope
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import com.galaxusapp.R
import com.klarna.mobile.sdk.api.KlarnaLoggingLevel
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import kotlinx.coroutines.launch
import runtime.KlarnaSdk

internal class KlarnaViewModel(
    formState: PaymentFormState,
) : PaymentMethodViewModel(PaymentProvider.KLARNA, formState) {

    val dialogEvent = l0_2(1)

    val loading = m0_2(false)
    val enabled = m0_2(false)
    val payButtonLabel = m0_2<FormattedText>()

    fun start() {
        // Turn off the Klarna SDK logging once
        if (!KlarnaSdk.loggingConfigured) {
            KlarnaMobileSDKCommon.setLoggingLevel(KlarnaLoggingLevel.Off)
            KlarnaSdk.loggingConfigured = true
        }

        // When a transaction id is already set, nothing is launched and only the generic error
        // message is passed to dialog.l.
        if (state().transactionId !== null) {
            dialog.l(
                DismissibleMessage(
                    R.string.datatrans_sdk_error_title_generic,
                    R.string.datatrans_sdk_error_message_generic,
                    KlarnaErrorAction(this, 0)
                )
            )
        } else {
            // aliasInfo must be present here, because the !! throws otherwise; its alias is the
            // label's format argument.
            payButtonLabel.l(FormattedText(R.string.datatrans_sdk_confirm_pay_amount_button, state().aliasInfo!!.alias))
            viewModelScope.launch {
                continueProcessing()
            }
        }
    }

    fun showPaymentMethodUnavailable() {
        val message = FormattedText(
            R.string.datatrans_sdk_error_message_payment_method_not_available,
            PaymentMethodType.KLARNA.identifier
        )
        val error = DismissibleMessage(
            R.string.datatrans_sdk_error_title_generic,
            message,
            KlarnaErrorAction(this, 1)
        )
        dialog.l(error)
    }
}
