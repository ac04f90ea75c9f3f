/*
 * Serves as a set of callbacks for the redirect step of PaymentResultActivity, selected by kind.
 * Kind 0 stores the redirect URL in pendingValue. If the URL is present, it launches
 * ExternalProcessRelayActivity with it under REDIRECT_URL through resultLauncher; otherwise it
 * posts a cancel. Kind 1 fails the redirect transaction, kind 2 publishes a result state, and any
 * other kind fires finishEvent.
 */
package app.payment

import android.content.Intent
import android.os.Bundle
import app.functions.ElementBlock
import ch.datatrans.payment.ExternalProcessRelayActivity
import ch.datatrans.payment.exception.TransactionException

internal class RedirectHandler(
    private val activity: PaymentResultActivity,
    private val kind: Int,
) : ElementBlock {
    override fun invoke(arg: Any?): Any {
        when (kind) {
            0 -> {
                val redirectUrl = arg as String?
                activity.pendingValue = redirectUrl
                val result = Unit
                // A null URL means there is nowhere to redirect, so the payment is canceled
                // instead.
                if (redirectUrl != null) {
                    val intent =
                        Intent(activity.requireContext(), ExternalProcessRelayActivity::class.java)
                    val exists = Bundle()
                    // The URL is read back from pendingValue, which was just set from the same
                    // argument.
                    exists.putString("REDIRECT_URL", activity.pendingValue)
                    intent.putExtras(exists)
                    activity.resultLauncher.launch(intent)
                } else {
                    (activity.paymentViewModel.value as PaymentViewModel2).cancelEvent.setValue(result)
                }
                return result
            }

            1 -> {
                // A null exception makes the "!!" below throw.
                val dataMappedError = arg as TransactionException?
                (activity.paymentViewModel.value as PaymentViewModel2).failTransaction(
                    (activity.redirectViewModel.value as RedirectViewModel).transaction(),
                    dataMappedError!!
                )
            }

            2 -> {
                val paymentResult = activity.processingViewModel
                // Null and non-null results are both written to resultState unchanged.
                val dataMappedValue = arg as ReturnedResult?
                if (dataMappedValue != null) {
                    (paymentResult.value as ProcessingViewModel).resultState.setValue(dataMappedValue)
                } else {
                    (paymentResult.value as ProcessingViewModel).resultState.setValue(null)
                }
            }

            else -> (activity.processingViewModel.value as ProcessingViewModel).finishEvent.setValue(Unit)
        }
        return Unit
    }
}
