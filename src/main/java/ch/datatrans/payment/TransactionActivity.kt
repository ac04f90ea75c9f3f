/*
 * Drives one payment on screen for the transaction that TransactionRegistry holds. onCreate shows
 * a spinner, loads the backend's init on Dispatchers.IO and keeps it in State. It then either
 * launches the Google Pay sheet, whose answer arrives in onActivityResult and is authorized
 * through authorizeGooglePay, or shows the card form, whose pay button authorizes through
 * authorizeCard. Every path ends in succeed, cancel or fail; each reports to TransactionRegistry
 * and finishes the activity. The transaction and backend fields are set in onCreate before any of
 * this, and State lets a recreated activity skip the init request.
 */
package ch.datatrans.payment

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import app.payment.AliasConfig
import app.payment.CreditCardCvvModel
import app.payment.CreditCardDateModel
import app.payment.DismissibleMessage
import app.payment.WalletServiceTransactionInfo
import ch.datatrans.payment.api.Transaction
import ch.datatrans.payment.api.TransactionRegistry
import ch.datatrans.payment.api.TransactionSuccess
import ch.datatrans.payment.exception.TechnicalException
import ch.datatrans.payment.exception.TransactionException
import ch.datatrans.payment.paymentmethods.GooglePayConfig
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import com.galaxusapp.R
import googlepay.GooglePayStandIn
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Runs the transaction that TransactionRegistry holds: asks the backend which methods its mobile
 * token may be paid with, then runs that method's flow. Google Pay (when the transaction has a
 * GooglePayConfig and the backend offers it) goes to the Google Pay sheet and its token to the
 * backend; cards go through the card screen. The outcome goes to the transaction's listeners and
 * the activity finishes.
 */
class TransactionActivity : ComponentActivity() {
    /**
     * Set in onCreate right after the registry check. Every later path reads it, so nothing may
     * run before that check.
     */
    private lateinit var transaction: Transaction
    private lateinit var backend: PaymentBackend

    /** Keeps the init response across the activity's recreation. */
    internal class State : ViewModel() {
        var init: PaymentBackend.Init? = null
    }

    /**
     * Scoped to this activity by viewModels(), so it outlives a configuration change but not the
     * activity's finish.
     */
    private val state: State by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a registered transaction (e.g. the process was recreated) there is nothing to run.
        val registered = TransactionRegistry.transaction
        // Finishing here reports nothing, so no listener hears of this run because there is no
        // transaction to report on.
        if (registered == null) {
            finish()
            return
        }
        transaction = registered
        backend = PaymentBackend(this)
        // A plain spinner is the whole screen until init answers.
        setContentView(ProgressBar(this))
        // Back cancels the transaction whether the spinner or the card form is showing.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = cancel()
        })
        val known = state.init
        // A recreation without a kept init, where savedInstanceState is set but State is empty,
        // falls through and requests init again.
        if (savedInstanceState != null && known != null) {
            // Recreated after the init: Google Pay's answer still comes to onActivityResult; the
            // card screen is shown again.
            if (!paysWithGooglePay(known)) showCardForm(known)
            return
        }
        lifecycleScope.launch {
            try {
                // The request runs on Dispatchers.IO and the result comes back on the main thread,
                // where the views are touched.
                val init = withContext(Dispatchers.IO) { backend.init(transaction.mobileToken) }
                state.init = init
                val googlePayConfig = transaction.options.googlePayConfig
                // Google Pay wins over cards when both are possible; with neither, the run fails
                // with the not-available message. For example, methods [VISA, GOOGLE_PAY] with no
                // GooglePayConfig go to the card form.
                when {
                    googlePayConfig != null && paysWithGooglePay(init) -> startGooglePay(googlePayConfig, init)
                    init.paymentMethods.any { it.isCreditCard } -> showCardForm(init)
                    else -> fail(TechnicalException(getString(R.string.datatrans_sdk_error_message_payment_method_not_available), null, null, null))
                }
            } catch (e: TransactionException) {
                fail(e)
            } catch (e: JSONException) {
                fail(TechnicalException("The init response cannot be parsed.", e, null, null))
            }
        }
    }

    // Google Pay

    /** Google Pay runs when the transaction has a GooglePayConfig and the backend offers it. */
    private fun paysWithGooglePay(init: PaymentBackend.Init) =
        transaction.options.googlePayConfig != null && PaymentMethodType.GOOGLE_PAY in init.paymentMethods

    /** The Google Pay API's payment data request for the transaction, as GooglePayConfig sets it. */
    private fun startGooglePay(config: GooglePayConfig, init: PaymentBackend.Init) {
        val networks = JSONArray()
        // Networks are translated to Google Pay's names. Types without a name, such as
        // DINERS_CLUB, are dropped, and MAESTRO folds into MASTERCARD, so distinct() keeps one
        // entry: [MASTER_CARD, MAESTRO, DINERS_CLUB] gives ["MASTERCARD"].
        config.supportedNetworks.mapNotNull { GOOGLE_PAY_NETWORKS[it] }.distinct().forEach { networks.put(it) }
        // The gateway merchant id is the merchantId from init, the same one authorizeGooglePay
        // later sends. totalPrice divides the amount by 100 and formats it with Locale.US, so 1250
        // becomes "12.50" with a dot on every device.
        val request = JSONObject()
            .put("apiVersion", 2)
            .put("apiVersionMinor", 0)
            .put(
                "allowedPaymentMethods",
                JSONArray().put(
                    JSONObject()
                        .put("type", "CARD")
                        .put("parameters", JSONObject().put("allowedAuthMethods", JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS")).put("allowedCardNetworks", networks))
                        .put("tokenizationSpecification", JSONObject().put("type", "PAYMENT_GATEWAY").put("parameters", JSONObject().put("gatewayMerchantId", init.paymentData.merchantId))),
                ),
            )
            .put("merchantInfo", JSONObject().put("merchantName", config.merchantName))
            .put(
                "transactionInfo",
                JSONObject()
                    .put("totalPriceStatus", "FINAL")
                    .put("totalPrice", String.format(Locale.US, "%.2f", init.paymentData.amount / 100.0))
                    .put("currencyCode", init.paymentData.currencyCode),
            )
        // The sheet's answer comes back to onActivityResult under GOOGLE_PAY_REQUEST_CODE; nothing
        // more happens here until then.
        GooglePayStandIn.loadPaymentData(this, request.toString(), GOOGLE_PAY_REQUEST_CODE)
    }

    @Deprecated("Google Pay answers through onActivityResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes belong to the base class.
        if (requestCode != GOOGLE_PAY_REQUEST_CODE) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        // Any result code besides OK and canceled is a Google Pay error that names the code.
        when (resultCode) {
            // Closing the sheet is a cancel, with no error shown.
            Activity.RESULT_CANCELED -> cancel()
            Activity.RESULT_OK -> {
                // A missing intent or unreadable payment data counts as a Google Pay error, not a
                // cancel.
                val walletData = GooglePayStandIn.paymentDataJson(data)?.let { walletDataOf(it) }
                if (walletData == null) {
                    fail(googlePayError())
                    return
                }
                val data = state.init?.paymentData ?: return
                // The amount, currency, merchant and references from init go with the token to the
                // wallet service.
                val info = WalletServiceTransactionInfo(data.amount, data.currencyCode, data.merchantId, data.refno, data.refno2, data.refno3)
                lifecycleScope.launch {
                    try {
                        val transactionId = withContext(Dispatchers.IO) { backend.authorizeGooglePay(info, walletData) }
                        succeed(transactionId, PaymentMethodType.GOOGLE_PAY)
                    } catch (e: TransactionException) {
                        fail(e)
                    }
                }
            }
            else -> fail(googlePayError(resultCode))
        }
    }

    /**
     * The payment data for the wallet transaction service with the card details it shows, or null
     * when the token, the card details or the description is missing (as GooglePayMethod reads it).
     */
    private fun walletDataOf(paymentJson: String): AliasConfig? = try {
        val paymentMethodData = JSONObject(paymentJson).getJSONObject("paymentMethodData")
        // Reading the token and the description only checks that they exist: a missing one throws
        // JSONException and the function returns null. The whole payment JSON is kept for the
        // wallet call, together with info.cardDetails.
        paymentMethodData.getJSONObject("tokenizationData").getString("token")
        paymentMethodData.getString("description")
        AliasConfig(paymentJson, paymentMethodData.getJSONObject("info").getString("cardDetails"))
    } catch (e: JSONException) {
        null
    }

    /**
     * Builds "Google Pay Error", plus ", error code: 8" when code 8 is given; orEmpty turns the
     * null of the no-code case into an empty suffix.
     */
    private fun googlePayError(errorCode: Int? = null) =
        TechnicalException("Google Pay Error" + errorCode?.let { ", error code: $it" }.orEmpty(), null, PaymentMethodType.GOOGLE_PAY, null)

    // Card

    private fun showCardForm(init: PaymentBackend.Init) {
        // Replaces the spinner with the card form. The views below are in that layout, so the
        // lookups use !!.
        setContentView(R.layout.dtpl_card_form)
        val number = findViewById<EditText>(R.id.dtpl_card_number)!!
        val expiry = findViewById<EditText>(R.id.dtpl_card_expiry)!!
        val cvv = findViewById<EditText>(R.id.dtpl_card_cvv)!!
        val error = findViewById<TextView>(R.id.dtpl_card_error)!!
        val pay = findViewById<Button>(R.id.dtpl_card_pay)!!
        val data = init.paymentData
        // The button shows the currency and the amount in major units, so CHF and 1250 give "CHF
        // 12.50".
        pay.text = getString(R.string.datatrans_sdk_confirm_pay_amount_button, "${data.currencyCode} ${String.format(Locale.US, "%.2f", data.amount / 100.0)}")
        pay.setOnClickListener {
            // Spaces and dashes are dropped, so "4000 0000-0000 0000" becomes 16 digits starting
            // with 4, which cardType reads as VISA.
            val cardNumber = number.text.toString().filter { it.isDigit() }
            // A brand the backend didn't offer counts as unknown, so an American Express number
            // fails validation on a transaction that offers only VIS.
            val type = cardType(cardNumber)?.takeIf { it in init.paymentMethods }
            // The expiry date is held as MMYY.
            val date = CreditCardDateModel(expiry.text.toString().filter { it.isDigit() })
            val cvvModel = CreditCardCvvModel()
            cvvModel.cvv = cvv.text.toString()
            // American Express takes a four-digit CVV; other cards keep CreditCardCvvModel's own
            // length.
            if (type == PaymentMethodType.AMERICAN_EXPRESS) cvvModel.cvvLength = 4
            // No card is sent unless its number, expiry and CVV are complete and valid.
            if (type == null || cardNumber.length !in 12..19 || !date.isExpiryValid || !cvvModel.isComplete) {
                error.setText(R.string.datatrans_sdk_error_message_invalid_credit_card)
                error.visibility = View.VISIBLE
                return@setOnClickListener
            }
            error.visibility = View.GONE
            // Disabling the button keeps a second tap from authorizing the card twice. It isn't
            // enabled again here, because success and failure both finish the activity.
            pay.isEnabled = false
            lifecycleScope.launch {
                try {
                    val transactionId = withContext(Dispatchers.IO) {
                        // The MMYY digits are split into month and year, so "12/27" becomes
                        // "1227", then "12" and "27".
                        backend.authorizeCard(data, type, cardNumber, date.date.substring(0, 2), date.date.substring(2), cvvModel.cvv)
                    }
                    succeed(transactionId, type)
                } catch (e: TransactionException) {
                    fail(e)
                }
            }
        }
    }

    // Outcome

    private fun succeed(transactionId: String, type: PaymentMethodType) {
        // The registry drops the transaction before telling the listeners, and then the activity
        // closes.
        TransactionRegistry.success(TransactionSuccess(transaction.mobileToken, transactionId, type))
        finish()
    }

    private fun cancel() {
        // Back presses and a closed Google Pay sheet both end here.
        TransactionRegistry.cancel(transaction.mobileToken)
        finish()
    }

    /** Reports the error, after the SDK's error dialog unless the transaction suppresses it. */
    private fun fail(exception: TransactionException) {
        // With the dialog suppressed, the listeners hear of the error at once.
        if (transaction.options.suppressCriticalErrorDialog) {
            TransactionRegistry.error(exception)
            finish()
            return
        }
        // The generic title and message are shown whatever the exception; the exception itself
        // goes only to the listeners.
        val message = DismissibleMessage(R.string.datatrans_sdk_error_title_generic, R.string.datatrans_sdk_error_message_generic) {
            TransactionRegistry.error(exception)
            finish()
        }
        // The OK button has no listener of its own. Any dismissal, by OK or by back, runs the
        // dismiss listener, which reports the error and finishes.
        AlertDialog.Builder(this)
            .setTitle(message.titleResId)
            .setMessage(message.detail.getText(this))
            .setPositiveButton(R.string.datatrans_sdk_error_alert_ok, null)
            .setOnDismissListener { message.dismissAction() }
            .show()
    }

    companion object {
        /** The request code that Google Pay's result comes back with. */
        const val GOOGLE_PAY_REQUEST_CODE = 3333

        /**
         * Google Pay's network names by method; types missing here are never offered in the sheet.
         */
        private val GOOGLE_PAY_NETWORKS = mapOf(
            PaymentMethodType.VISA to "VISA",
            PaymentMethodType.MASTER_CARD to "MASTERCARD",
            PaymentMethodType.AMERICAN_EXPRESS to "AMEX",
            PaymentMethodType.MAESTRO to "MASTERCARD",
        )

        /** The card brand by the number's leading digits. */
        internal fun cardType(number: String): PaymentMethodType? = when {
            // Prefixes are tried in this order and the first match wins. The ranges compare the
            // leading two or four digits as numbers, so "5412..." is MASTER_CARD (54 is in 51..55)
            // and so is "2223..." (2223 is in 2221..2720). An empty or unmatched number gives
            // null, because toIntOrNull of "" is null and null is in no range.
            number.startsWith("4") -> PaymentMethodType.VISA
            number.startsWith("34") || number.startsWith("37") -> PaymentMethodType.AMERICAN_EXPRESS
            number.take(2).toIntOrNull() in 51..55 || number.take(4).toIntOrNull() in 2221..2720 -> PaymentMethodType.MASTER_CARD
            number.startsWith("36") || number.startsWith("38") || number.startsWith("300") -> PaymentMethodType.DINERS_CLUB
            // "50" and 56 to 69 mean MAESTRO; 51 to 55 never reach this line because MASTER_CARD
            // took them above.
            number.startsWith("50") || number.take(2).toIntOrNull() in 56..69 -> PaymentMethodType.MAESTRO
            else -> null
        }
    }
}
