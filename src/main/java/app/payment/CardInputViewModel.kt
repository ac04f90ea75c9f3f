/*
 * Backs a card entry form with LiveData fields on top of the shared PaymentState object. start
 * wipes the stored card, wallet and transaction data when the method name differs from the
 * remembered one, and then sets the starting page. submitCard turns the checked PaymentState into
 * a Card. isCvvOnly reads the tokenization taken from the registry once, when the view model is
 * created.
 */
package app.payment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.l0_2
import androidx.lifecycle.viewModelScope
import app.util.Lists
import ch.datatrans.payment.api.tokenization.PCIPTokenization
import ch.datatrans.payment.api.tokenization.PCIPTokenizationRegistry
import ch.datatrans.payment.paymentmethods.Card
import ch.datatrans.payment.paymentmethods.CardExpiryDate
import com.galaxusapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class CardInputViewModel : ViewModel() {
    val cardIcon = MutableLiveData(Lists.of(R.drawable.dtpl_unknown_card))
    val expiryDate = MutableLiveData<Any?>()
    val cvv = MutableLiveData<String>()
    val cardHolder = MutableLiveData<String>()
    val formValid = MutableLiveData<Boolean>()
    val step = l0_2(1)
    val errorMessage = MutableLiveData<Card>()
    val payResult = MutableLiveData<Any?>()
    val tokenResult = MutableLiveData<Any?>()
    val paymentError = MutableLiveData<Any?>()
    val currentPage = l0_2(1)
    val tokenization: PCIPTokenization? = PCIPTokenizationRegistry.getTokenization()
    var options: List<Any?> = emptyList()
    /**
     * When skipStartPage is true the page is 2, otherwise it is 1.
     */
    fun start(skipStartPage: Boolean) {
        // Clear the entered data when the payment method differs from the remembered one
        if (PaymentState.method.name != PaymentState.language) {
            // Storing the name here means a later start with the same method keeps the entered
            // data.
            PaymentState.language = PaymentState.method.name
            val cardState = PaymentState.cardState
            cardState.validated = false
            cardState.cvv = ""
            PaymentState.wallet.date = ""
            val transaction = PaymentState.transaction
            transaction.reference = ""
            transaction.alias = ""
            transaction.timestamp = -1L
            transaction.maskedNumber = ""
            transaction.message = ""
            transaction.requirement = RequirementStatus.NOT_NEEDED
            transaction.confirmed = false
            transaction.completed = false
        }
        // The page is set in a coroutine on the main dispatcher, so the update happens on the main
        // thread whichever thread calls start.
        viewModelScope.launch(Dispatchers.Main) {
            currentPage.l(
                when {
                    skipStartPage -> 2
                    else -> 1
                }
            )
        }

    }
    /**
     * Returns false when the registry gave no tokenization, and true only when that tokenization
     * has a cvvOnlyCard.
     */
    fun isCvvOnly() = tokenization?.cvvOnlyCard != null
    fun submitCard() {
        // check throws IllegalStateException unless both flags hold. A wallet date of "1225" gives
        // month 12 and year 25. A date of any other length leaves the year null, and the !! then
        // throws NullPointerException, as it also does for a null card number type.
        check(PaymentState.wallet.isExpiryValid && PaymentState.cardState.isComplete)
        // The expiry date is held as MMYY
        errorMessage.l(Card(
            PaymentState.method.cardNumber.type!!,
            PaymentState.method.name,
            CardExpiryDate(PaymentState.wallet.date.takeIf { it.length >= 2 }?.substring(0, 2)?.toIntOrNull()!!, PaymentState.wallet.date.takeIf { it.length == 4 }?.substring(2)?.toIntOrNull()!!),
            PaymentState.cardState.cvv
        ))
    }
}
