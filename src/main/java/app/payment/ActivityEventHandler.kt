/*
 * Handles PaymentActivity events, picking the branch by eventType and casting p1 to the type that
 * branch expects. Code 0 starts ExternalProcessRelayActivity through the activity's result
 * launcher, with the URL under REDIRECT_URL. Code 1 passes the exception and current options to
 * the result view model. Code 2 stores the result in the dialog state, and any other code fires
 * completionEvent. A p1 of the wrong type throws ClassCastException.
 */
package app.payment

import android.content.Intent
import android.os.Bundle
import app.functions.ElementBlock
import ch.datatrans.payment.ExternalProcessRelayActivity
import ch.datatrans.payment.exception.TransactionException

class ActivityEventHandler(private val activity: PaymentActivity, private val eventType: Int) : ElementBlock {
    override fun invoke(p1: Any?): Any? {
        when (eventType) {
            0 -> ({ url: String? ->
                Intent(activity.requireContext(), ExternalProcessRelayActivity::class.java).apply {
                    putExtras(
                        Bundle().apply { putString("REDIRECT_URL", url) }
                    )
                }
                    .let(activity.resultLauncher::launch)
            })(p1 as String?)
            1 -> ({ it: TransactionException? ->
                val value = activity.resultViewModel.value
                val transactionModel = activity.viewModelProvider.value.currentOptions()
                // The !! throws NullPointerException if a null exception is delivered.
                value.onTransactionException(transactionModel, it!!)
            })(p1 as TransactionException?)
            2 -> ({ data: ReturnedResult? ->
                run {
                    ((activity.dialogState.value.run {
                        // Both branches assign data, so a null result clears resultEvent.
                        if (data != null) {
                            resultEvent.value = data
                        } else {
                            resultEvent.value = null
                        }
                    }))
                }
            })(p1 as ReturnedResult?)
            else -> ({ _: Unit ->
                (activity.dialogState.value.completionEvent).value = Unit
            })(p1 as Unit)
        }
        return Unit
    }
}
