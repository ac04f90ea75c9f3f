/*
 * A payment view model turns the Google Pay sheet's activity result into a token, authorizes it
 * through GooglePayClient, and then records a SavedGooglePay on the form state. It is also the
 * client's PaymentEventHandler and hands the client's callbacks to inherited members such as
 * errorEvent, cancelEvent, resultState and failure. Data moves from handleActivityResult to
 * createToken, into pendingToken and on to walletClient.authorize(). Later onTransactionReady
 * leads to submitTransaction, which reads pendingToken and savedCardInfo as earlier steps left
 * them.
 */
package app.payment

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.l0_2
import androidx.lifecycle.viewModelScope
import ch.datatrans.payment.exception.AuthenticationException
import ch.datatrans.payment.exception.GooglePayTransactionException
import ch.datatrans.payment.exception.TechnicalException
import ch.datatrans.payment.paymentmethods.GooglePayConfig
import ch.datatrans.payment.paymentmethods.GooglePayCustomerInfo
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.datatrans.payment.paymentmethods.SavedCard
import ch.datatrans.payment.paymentmethods.SavedGooglePay
import com.galaxusapp.R
import com.google.android.gms.common.api.Status
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import app.payment.ErrorState
import gm.n_2
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import wallet.GooglePayClient

class GooglePayMethod(paymentFormState: PaymentFormState) : PaymentViewModel(
    PaymentProvider.GOOGLE_PAY,
    paymentFormState
), PaymentEventHandler {

    /**
     * The code suffix appears only when errorCode is non-null, e.g. errorCode 8 gives "Google Pay
     * Error, error code: 8". The dialog text itself comes from showError and depends on the form
     * state, not on this message.
     */
    fun showGooglePayError(message: String = "Google Pay Error", errorCode: Int? = null) {
        showError(TechnicalException(message + errorCode?.let { ", error code: $it" }.orEmpty(), null, PaymentMethodType.GOOGLE_PAY, paymentFormState().transactionId))
    }

    /**
     * Set only after a successful sheet result parses into a token; its description ends up on the
     * SavedGooglePay built in submitTransaction.
     */
    var pendingToken: GooglePayToken? = null
    /**
     * When this is null, submitTransaction uses an empty card type and alias and attaches no
     * SavedCard.
     */
    var savedCardInfo: AliasResponse? = null
    val resultEvent = l0_2(1)
    /**
     * This view model is passed in as the second argument, so the client's callbacks arrive in the
     * overrides below.
     */
    val walletClient = GooglePayClient(paymentFormState, this)

    override fun onAuthenticationError(e: AuthenticationException) {
        failure.l(e)
    }

    override fun onTransactionReady(transactionModel: PaymentFormState) {
        // A null transactionId is passed on as an empty string.
        submitTransaction(transactionModel.transactionId.orEmpty())
    }

    override fun onResult(result: PaymentResult) {
        resultEvent.l(result)
    }

    // Handles the result returned by the Google Pay payment sheet
    suspend fun handleActivityResult(resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                // resultState is set before any parsing, so it holds true even when the steps
                // below end in an error.
                resultState.l(true)
                // A missing intent and payment data that cannot be read both lead to the generic
                // Google Pay error.
                val paymentData: PaymentData? = data?.let { PaymentData.getFromIntent(it) }
                if (paymentData == null) {
                    showGooglePayError()
                    return
                }

                val paymentJson = paymentData.toJson()
                val customerData =
                    n_2().c(GooglePayCustomerInfo::class.java, paymentJson) as GooglePayCustomerInfo?

                try {
                    val googlePayConfig: GooglePayConfig? = paymentFormState().options.googlePayConfig
                    // A GooglePayTransactionException from the configured customer-info callback
                    // stops the flow before any token is created. It shows a generic dialog whose
                    // callback passes the exception to failure.
                    googlePayConfig?.customerInfoCallback?.onCustomerInfoReceived(customerData!!)
                } catch (e: GooglePayTransactionException) {
                    errorEvent.l(DismissibleMessage(R.string.datatrans_sdk_error_title_generic, R.string.datatrans_sdk_error_message_generic, { failure.l(e) }))
                    return
                }

                val token = createToken(paymentJson)
                if (token != null) {
                    pendingToken = token
                    // Authorization runs in viewModelScope, so handleActivityResult returns
                    // without waiting for it.
                    viewModelScope.launch {
                        walletClient.authorize()
                    }
                } else {
                    showGooglePayError()
                }
            }
            Activity.RESULT_CANCELED -> cancelEvent.l(Unit)
            AutoResolveHelper.RESULT_ERROR -> {
                resultState.l(true)
                val status: Status? = AutoResolveHelper.getStatusFromIntent(data)
                // When no Status can be read, Activity.RESULT_OK's value is reported as the error
                // code.
                showGooglePayError(errorCode = status?.statusCode ?: Activity.RESULT_OK)
            }
            else -> error("Unexpected result from Google Pay request received")
        }
    }

    /**
     * Reads paymentMethodData.tokenizationData.token, paymentMethodData.info.cardDetails and
     * paymentMethodData.description. A missing key or malformed JSON throws JSONException, which
     * becomes null, so the caller shows the generic error.
     */
    private fun createToken(paymentJson: String): GooglePayToken? {
        return try {
            val paymentMethodData = JSONObject(paymentJson).getJSONObject("paymentMethodData")
            val tokenization = paymentMethodData.getJSONObject("tokenizationData")
            val token = tokenization.getString("token")
            val cardDetails = paymentMethodData.getJSONObject("info").getString("cardDetails")
            val description = paymentMethodData.getString("description")

            GooglePayToken(token, cardDetails, description)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The dialog depends only on whether the form already has a saved payment method. If it does,
     * it uses the generic title with the authentication-failed message; if not, the
     * registration-failed title with the short message. Either way e reaches failure through the
     * callback.
     */
    fun showError(e: Exception) {

        val handleError = { failure.l(e) }

        val errorState = paymentFormState().savedPaymentMethod?.let {
            DismissibleMessage(R.string.datatrans_sdk_error_title_generic, R.string.datatrans_sdk_error_message_authentication_failed, handleError)
        } ?: DismissibleMessage(R.string.datatrans_sdk_error_title_registration_failed, R.string.datatrans_sdk_error_message_authentication_failed_short, handleError)

        errorEvent.l(errorState)
    }

    fun submitTransaction(transactionId: String) {
        val cardType = savedCardInfo?.cardType.orEmpty()
        val cardAlias = savedCardInfo?.cardAlias.orEmpty()
        // A SavedCard is built only when savedCardInfo has a cardId; otherwise SavedGooglePay gets
        // null for the card.
        val savedCard = savedCardInfo?.cardId?.let {
            SavedCard(it, cardType, savedCardInfo?.expiry, savedCardInfo?.maskedCard, null)
        }

        // The form state gets the new method and transaction id before transactionReady is
        // signalled, so whatever reacts to it finds both in place.
        paymentFormState().updatePaymentMethod(SavedGooglePay(cardType, savedCard,  cardAlias, pendingToken?.description))
        paymentFormState().transactionId = transactionId
        transactionReady.l(Unit)
    }

    override fun showConnectionRetry() {
        val dismiss = { resultState.l(false) }
        // Retry restarts the wallet request through startWalletRequest, and dismissing resets
        // resultState to false.
        errorEvent.l(ClickHandler(R.string.datatrans_sdk_error_message_connection_retry, ::startWalletRequest, dismiss))
    }

    override fun onCancel() {
        cancelEvent.l(Unit)
    }

    override fun showErrorWithRetry(errorState: ErrorState) {

        val dismiss = { resultState.l(false) }
        // Retry hands the same error state back to retry instead of restarting the wallet request.
        errorEvent.l(ClickHandler(R.string.datatrans_sdk_error_message_connection_retry, { retry(errorState) }, dismiss))
    }

    override fun showDialog(message: DismissibleMessage) {
        errorEvent.l(message)
    }
}
