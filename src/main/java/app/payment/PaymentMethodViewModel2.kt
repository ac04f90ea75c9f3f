/*
 * Runs the card payment step around one TransactionModel. It turns PaymentMethodController
 * callbacks into LiveData and l0_2 events for the UI. startPaymentFlow posts a DccInit to
 * paymentSheetEvent when DCC applies, either for an unsaved card or, failing that, for a saved
 * method. Otherwise it launches the transaction coroutine. processPayment first obtains a card
 * alias if the model lacks one, then runs a controller task. Error callbacks post messages whose
 * actions call back into this class.
 */
package app.payment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.l0_2
import androidx.lifecycle.viewModelScope
import app.actions.ControllerAction
import app.actions.RetryAction
import app.alias.CardAliasRequester
import app.controller.PaymentMethodController
import app.coroutine2.PaymentFlowCoroutine
import app.payment.AliasRequest
import app.tasks.ControllerTask
import ch.datatrans.payment.exception.AuthenticationException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.datatrans.payment.paymentmethods.SavedCard
import com.galaxusapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PaymentMethodViewModel2(transactionModel: TransactionModel, cardAliasSource: AliasRequestSource) :
    ViewModel(),
    PaymentMethodCallbacks {
    val errorMessage = MutableLiveData<DismissibleMessage>()
    val authenticationError = l0_2<AuthenticationException>(1)
    val retryEvent = l0_2<Unit>(1)
    val transactionEvent = l0_2<TransactionModel>(1)
    val cardSelectedEvent = l0_2<PaymentMethodConfig>(1)
    val savedCardState = MutableLiveData<Boolean>()
    val events = DccModel()
    val cardData = l0_2<AliasInfo>(1)
    val loadingEvent = l0_2<Boolean>(1)
    /**
     * Copies into a new list only the types whose isCreditCard is true, keeping their order.
     */
    val creditCardMethods = transactionModel.paymentMethods.filterTo(ArrayList<PaymentMethodType>()) { it.isCreditCard }
    val transactionModel = transactionModel
    /**
     * The controller gets this object as its callbacks, so it drives onTransactionUpdated,
     * onCardSelected and the error hooks below.
     */
    val aliasFetcher = PaymentMethodController(transactionModel, this)
    val cardAliasRequester = CardAliasRequester(cardAliasSource, transactionModel.config.aliasSettings)
    val paymentSheetEvent = l0_2<DccInit>(1)

    suspend fun fetchCardAlias() {
        val model = transactionModel
        // When cardData is present, aliasInfo is replaced by one built from it, with 0 and an
        // empty string in the fixed slots.
        model.cardData?.run {
            model.aliasInfo = AliasInfo(0, maskedNumber, expiryDate, cardType, cardholderName, aliasRequired, "")
        }
        // Both !! throw NullPointerException unless the model already has alias info, or card data
        // to build it from, and a card.
        val aliasInfo = model.aliasInfo!!
        val card = model.card!!
        val refnos = model.config.refnos
        val client = errorReporter
        client.request(
            request = AliasRequest(client, aliasInfo.merchantAlias, card, refnos, 7),
            message = "Unable to request card alias.",
        ).also { response ->
            model.onSavedCard(
                SavedCard(card.type, response.alias, card.expiryDate, response.maskedCardNumber, card.cardholder)
            )
        }
    }

    suspend fun processPayment() {
        // A card alias is only requested when the transaction does not carry one yet.
        if (!transactionModel.hasCardAlias) {
            fetchCardAlias()
        }
        val controller = aliasFetcher
        controller.execute(ControllerTask(controller, ControllerAction(7, controller), 8))
    }

    override fun onAuthenticationError(e: AuthenticationException) {
        authenticationError.value = e
    }

    override fun onTransactionUpdated(transactionModel: TransactionModel) {
        // The new model is posted, but dcc and savedPaymentMethod below are read from the model
        // held since construction, not the parameter.
        transactionEvent.value = transactionModel
        val dcc = this.transactionModel.dcc
        val paymentMethod = this.transactionModel.savedPaymentMethod
        paymentMethod?.let { method ->
            viewModelScope.launch(context = Dispatchers.IO) {
                dcc.onSavedCard(this@PaymentMethodViewModel2, method)
            }
        }
    }

    override fun onCardSelected(config: PaymentMethodConfig) {
        cardSelectedEvent.value = config
    }

    fun startPaymentFlow() {
        val savedPaymentMethod = transactionModel.savedPaymentMethod
        val unsavedCard = transactionModel.card
        val merchantAlias = transactionModel.aliasInfo?.merchantAlias
        val paymentOptions = transactionModel.enabledPaymentMethods

        val dccData = CreditCardDCCData(
            merchantAlias = merchantAlias,
            enabledPaymentMethods = paymentOptions,
            preSelectedPaymentMethods = transactionModel.preSelectedPaymentMethods,
            editableInput = transactionModel.cardData == null
        )

        // An unsaved card is checked before a saved method. For example, a card with a merchant
        // alias, and DCC enabled for its type, goes to requestDcc with editableInput false.
        if (unsavedCard != null && merchantAlias != null && dccData.isEnabledFor(unsavedCard.type)) {
            requestDcc(
                creditCardDCCData = dccData,
                cardNumber = unsavedCard.number,
                cardType = unsavedCard.type,
                editableInput = false
            )
        } else if (savedPaymentMethod != null && merchantAlias != null && dccData.isEnabledFor(savedPaymentMethod.type)) {
            requestDcc(
                creditCardDCCData = dccData,
                cardNumber = savedPaymentMethod.alias,
                cardType = savedPaymentMethod.type,
                editableInput = true
            )
        } else {
            // Reached when there is no merchant alias or DCC is not enabled for the card's type,
            // so the transaction starts without a DCC sheet.
            startTransaction()
        }
    }

    fun startTransaction() {
        viewModelScope.launch(block = PaymentFlowCoroutine(this, 21))
    }

    override fun onRetry() {
        retryEvent.value = Unit
    }

    override fun onErrorRetry() {
        errorMessage.value = DismissibleMessage(
            title = R.string.datatrans_sdk_error_title_generic,
            message = R.string.datatrans_sdk_error_message_connection_retry,
            messageType = ErrorAction(this,0)
        )
    }

    override fun onClickHandler(event: ControllerTask?) {
        // The failed task is handed to RetryAction, so the click action receives the task that
        // failed.
        errorMessage.value = ClickHandler(
            message = R.string.datatrans_sdk_error_message_connection_retry,
            clickAction = RetryAction(8, this, event),
            dismissAction = ErrorAction(this, 2)
        )
    }

    override fun onErrorDismissed(errorData: DismissibleMessage?) {
        errorMessage.value = errorData
        // A non-null message also re-runs the saved-card step, while null only clears the shown
        // message.
        if (errorData != null) dccModelReset()
    }

    private fun dccModelReset() {
        val dcc = transactionModel.dcc
        val paymentMethod = transactionModel.savedPaymentMethod
        paymentMethod?.let { method ->
            viewModelScope.launch(context = Dispatchers.IO) {
                dcc.onSavedCard(this@PaymentMethodViewModel2, method)
            }
        }
    }

    fun requestDcc(
        creditCardDCCData: CreditCardDCCData,
        cardNumber: String?,
        cardType: PaymentMethodType,
        editableInput: Boolean
    ) {
        val event = DccInit(
            creditCardDCCData = creditCardDCCData,
            onDccAccepted = { onDccAccepted() },
            onDccCancelled = { onDccDeclined() },
            cardType = cardType,
            paymentEvent = if (editableInput) {
                // With editableInput true, hidden mode is used only when hiddenModeConfig exists;
                // the saved path with no config gets SAVED_PAYMENT. With editableInput false,
                // CARD_HIDDEN_MODE is used.
                if (transactionModel.hiddenModeConfig != null) {
                    PaymentEvent.SAVED_PAYMENT_HIDDEN_MODE
                } else {
                    PaymentEvent.SAVED_PAYMENT
                }
            } else {
                PaymentEvent.CARD_HIDDEN_MODE
            },
            savedPaymentCardNumber = if (editableInput) cardNumber else null,
            cardNumber = if (!editableInput) cardNumber else null
        )
        // savedCardState is set to true before the sheet event is posted.
        savedCardState.value = true
        paymentSheetEvent.value = event
    }

    /**
     * Declining re-runs the saved-card step, while accepting only posts false to loadingEvent.
     */
    private fun onDccDeclined() {
        dccModelReset()
    }

    private fun onDccAccepted() {
        loadingEvent.value = false
    }
}
