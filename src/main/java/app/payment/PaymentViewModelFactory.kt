/*
 * Creates a CreditCardViewModel from the five models passed in.
 */
package app.payment

import androidx.lifecycle.i1_2
import androidx.lifecycle.k1_2

class PaymentViewModelFactory(
    private val session: CreditCardDateModel,
    private val pin: CreditCardCvvModel,
    private val dccModel: DccModel,
    private val numberModel: CardFormState,
    private val billingAddress: CreditCardDCCData,
) : k1_2 {
    override fun a(modelClass: Class<*>): i1_2 {
        // A class that CreditCardViewModel cannot be assigned to fails here with
        // IllegalStateException.
        check(modelClass.isAssignableFrom(CreditCardViewModel::class.java))
        return CreditCardViewModel(session, pin, dccModel, numberModel, billingAddress)
    }
}
