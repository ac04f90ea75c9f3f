/*
 * Reacts to LiveData changes for the card input screen, with the variant picking the action. It
 * moves focus to the date or CVV field, hides insets and clears focus, advances the payment step
 * to DCC, or passes the value on to a CaseDispatcher.
 */
package app.payment

import androidx.lifecycle.Observer
import app.dispatch2.CaseDispatcher
import app.util.ValueUtils

class ViewObserver constructor(
    private val variant: Int,
    private val target: Any
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (variant) {
            0 -> (target as CardInputFragment).run {
                // The focus change is posted to the field's queue so it runs later, and disableFor
                // is applied to the field for 500 ms.
                dateInput.post(FocusRunnable(this, 0))
                ValueUtils.disableFor(dateInput, 500L)
            }

            1 -> (target as CardInputFragment).run {
                cvvInput.post(FocusRunnable(this, 1))
                ValueUtils.disableFor(cvvInput, 500L)
            }

            2 -> (target as CardInputFragment).run {
                (insetsController.impl as InsetsControllerImpl)
                    .hide()
                cvvInput.clearFocus()
                dateInput.clearFocus()
            }

            3 -> ((target as CardInputFragment).navigator.value as PaymentSequenceController)
                .step.value = PaymentStep.DCC

            else -> (target as CaseDispatcher).invoke(value)
        }
    }
}
