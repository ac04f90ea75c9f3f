/*
 * Drives the payment SDK's TransactionActivity under Robolectric against
 * PaymentBackendStandInServer and records every listener callback in outcomes. Each test registers
 * a mobile token with the backend and starts the transaction from a host activity through start.
 * It then either answers the Google Pay sheet with answerGooglePay or fills the card form with
 * enterCard, and polls outcomes with await. The backend's address is published through the
 * "payment.backend.url" system property while the test instance is built. tearDown unsubscribes
 * the host, resets GooglePayStandIn, clears the property and stops the server, so nothing carries
 * into the next test.
 */
package payment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import ch.datatrans.payment.TransactionActivity
import ch.datatrans.payment.api.Transaction
import ch.datatrans.payment.api.TransactionListener
import ch.datatrans.payment.api.TransactionRegistry
import ch.datatrans.payment.api.TransactionSuccess
import ch.datatrans.payment.exception.TransactionException
import ch.datatrans.payment.paymentmethods.GooglePayConfig
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import com.galaxusapp.R
import googlepay.GooglePayStandIn
import googlepay.GooglePayStandInActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import paymentbackend.PaymentBackendStandInServer

@RunWith(RobolectricTestRunner::class)
class TransactionTest {
    /**
     * Started and published during construction, so both are in place before start() creates any
     * transaction; tearDown undoes them.
     */
    private val backend = PaymentBackendStandInServer.start().also { System.setProperty("payment.backend.url", it.url) }
    /**
     * A resumed bare ComponentActivity is the host that subscribes to outcomes and starts the
     * transaction; the SDK's activity is later taken off its started-activity queue.
     */
    private val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    /**
     * Holds successes, exceptions and "cancel <token>" strings in arrival order; the tests read
     * only the first entry.
     */
    private val outcomes = mutableListOf<Any>()

    init {
        // Subscribing in init ties the listener to host for the whole test; tearDown removes it
        // before the backend stops.
        Transaction.subscribe(host, object : TransactionListener {
            override fun onTransactionSuccess(result: TransactionSuccess) { outcomes += result }
            override fun onTransactionError(exception: TransactionException) { outcomes += exception }
            // A cancel is stored as a string, so that a single assertEquals checks both its kind
            // and its token.
            override fun onTransactionCancel(mobileToken: String) { outcomes += "cancel $mobileToken" }
        })
    }

    @After
    fun tearDown() {
        Transaction.unsubscribe(host)
        GooglePayStandIn.reset()
        System.clearProperty("payment.backend.url")
        backend.stop()
    }

    /** Starts the transaction as the checkout does and returns the SDK's activity. */
    private fun start(mobileToken: String, googlePay: Boolean): TransactionActivity {
        val transaction = Transaction(mobileToken)
        transaction.options.useCertificatePinning = true
        transaction.options.suppressCriticalErrorDialog = true
        if (googlePay) {
            // Google Pay is offered for VISA and MASTER_CARD under the name "Shop"; without this
            // the transaction carries no Google Pay config.
            transaction.options.googlePayConfig = GooglePayConfig.Builder(arrayListOf(PaymentMethodType.VISA, PaymentMethodType.MASTER_CARD), "Shop").build()
        }
        TransactionRegistry.startTransaction(host, transaction)
        // Robolectric only records the launch, so the intent that startTransaction sent is read
        // from host and built through setup() to create and resume the SDK's activity.
        return Robolectric.buildActivity(TransactionActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    private fun <T> await(what: () -> T?): T {
        // Up to 500 rounds of idling the main looper, checking what and sleeping 10 ms, which is
        // at least about 5 seconds before "timed out"; the sleeps let work on other threads
        // progress, and the first non-null value is returned.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        error("timed out")
    }

    /** Lets the Google Pay stand-in answer the sheet that the SDK opened. */
    private fun answerGooglePay(activity: TransactionActivity) {
        // The start of the SDK activity itself (without a request code) is in the same queue.
        val request = await { shadowOf(activity).nextStartedActivityForResult?.takeIf { it.requestCode == TransactionActivity.GOOGLE_PAY_REQUEST_CODE } }
        // The sheet is built from the exact intent the SDK sent, and its result code and intent go
        // back to the SDK as the answer to its request; an empty Intent is used when the sheet set
        // no result data.
        val sheet = Robolectric.buildActivity(GooglePayStandInActivity::class.java, request.intent).setup().get()
        shadowOf(activity).receiveResult(request.intent, shadowOf(sheet).resultCode, shadowOf(sheet).resultIntent ?: Intent())
    }

    @Test
    fun googlePayClosedIsReportedAsCancel() {
        // The amount is in minor units: 4990 with CHF is checked below as the sheet's totalPrice
        // "49.90".
        backend.register("token-gp", listOf("PAY", "VIS"), 4990, "CHF", "order-1")
        answerGooglePay(start("token-gp", googlePay = true))
        // No GooglePayStandIn.pay is queued before the sheet is answered, and the outcome is a
        // cancel that carries the mobile token.
        assertEquals("cancel token-gp", await { outcomes.firstOrNull() })
        assertEquals("49.90", GooglePayStandIn.lastRequest!!.getJSONObject("transactionInfo").getString("totalPrice"))
    }

    @Test
    fun googlePayPaidIsReportedAsSuccess() {
        backend.register("token-gp", listOf("PAY"), 4990, "CHF", "order-1")
        // The backend authorization and the wallet's answer are both prepared before start,
        // because answerGooglePay and await run the whole payment.
        backend.authorize()
        GooglePayStandIn.pay("VISA", "1111", "gp-token-1")
        answerGooglePay(start("token-gp", googlePay = true))
        val success = await { outcomes.firstOrNull() } as TransactionSuccess
        assertEquals(PaymentMethodType.GOOGLE_PAY, success.paymentMethodType)
        // single() also fails the test unless exactly one authorization was sent.
        val (service, body) = backend.authorizations.single()
        assertEquals("XML_WalletTransactionService.jsp", service)
        // The wallet token and the card digits given to pay both appear in the body sent to the
        // wallet service.
        assertTrue(body.contains("\"token\":\"gp-token-1\"") && body.contains("<cardDetails>1111</cardDetails>"))
    }

    private fun enterCard(activity: TransactionActivity, expiry: String) {
        // await returns only once the pay button exists, so the fields below are present before
        // they are filled.
        await { activity.findViewById<View>(R.id.dtpl_card_pay) }
        activity.findViewById<EditText>(R.id.dtpl_card_number)!!.setText("4242 4242 4242 4242")
        activity.findViewById<EditText>(R.id.dtpl_card_expiry)!!.setText(expiry)
        activity.findViewById<EditText>(R.id.dtpl_card_cvv)!!.setText("123")
        activity.findViewById<View>(R.id.dtpl_card_pay)!!.performClick()
    }

    @Test
    fun cardPaymentReachesTheBackend() {
        backend.register("token-card", listOf("VIS", "ECA"), 1500, "CHF", "order-2")
        backend.authorize()
        enterCard(start("token-card", googlePay = false), "1228")
        val success = await { outcomes.firstOrNull() } as TransactionSuccess
        assertEquals(PaymentMethodType.VISA, success.paymentMethodType)
        val (service, body) = backend.authorizations.single()
        assertEquals("XML_authorizeSplit.jsp", service)
        // The spaced number entered arrives without spaces, and the expiry "1228" yields the month
        // element 12.
        assertTrue(body.contains("<cardno>4242424242424242</cardno>") && body.contains("<expm>12</expm>"))
    }

    @Test
    fun expiredCardDateIsRefused() {
        backend.register("token-card", listOf("VIS"), 1500, "CHF", "order-2")
        val activity = start("token-card", googlePay = false)
        // This expiry is refused before any request: the error view shows the invalid-card
        // message.
        enterCard(activity, "0124")
        val error = activity.findViewById<TextView>(R.id.dtpl_card_error)!!
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(activity.getString(R.string.datatrans_sdk_error_message_invalid_credit_card), error.text.toString())
        // Neither the backend nor the listener hears of the refused card.
        assertTrue(backend.authorizations.isEmpty() && outcomes.isEmpty())
    }
}
