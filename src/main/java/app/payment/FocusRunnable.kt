/*
 * Moves focus in the card form to the date field for step 0, and to the CVV field for any other
 * step.
 */
package app.payment

internal class FocusRunnable(private val form: CreditCardFragment, private val focusStep: Int) : Runnable {
    override fun run() {
        when (focusStep) {
            0 -> {
                form.dateInput.requestFocus()
            }
            else -> {
                form.cvvInput.requestFocus()
            }
        }
    }
}
