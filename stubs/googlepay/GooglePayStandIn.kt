// Stand-in for Google Pay (the Play services wallet: PaymentsClient.loadPaymentData with
// AutoResolveHelper, which shows the Google Pay sheet and returns the payment data to the calling
// activity's onActivityResult), which can't be had here. loadPaymentData starts
// GooglePayStandInActivity for the request code; that activity answers at once: cancelled
// (RESULT_CANCELED, as when the user closes the sheet) unless a test's own call to pay() set a
// card, then RESULT_OK with the payment data JSON of the Google Pay API (paymentMethodData with
// description, info.cardDetails, info.cardNetwork and tokenizationData.token).
package googlepay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import org.json.JSONObject

object GooglePayStandIn {
    private const val EXTRA_REQUEST = "googlepay.request"
    private const val EXTRA_PAYMENT_DATA = "googlepay.paymentData"

    /** The card the user picks in the sheet, set by a test's call; null closes the sheet. */
    private var card: Card? = null

    /** The last payment data request that reached the sheet (JSON of the Google Pay API). */
    var lastRequest: JSONObject? = null
        private set

    class Card(val network: String, val lastDigits: String, val token: String)

    /** The sheet pays with this card until reset(). */
    fun pay(network: String, lastDigits: String, token: String) {
        card = Card(network, lastDigits, token)
    }

    fun reset() {
        card = null
        lastRequest = null
    }

    /** Shows the sheet for the request; the result comes to activity.onActivityResult with requestCode. */
    fun loadPaymentData(activity: Activity, requestJson: String, requestCode: Int) {
        activity.startActivityForResult(
            Intent(activity, GooglePayStandInActivity::class.java).putExtra(EXTRA_REQUEST, requestJson),
            requestCode,
        )
    }

    /** The payment data JSON of a RESULT_OK answer, or null. */
    fun paymentDataJson(data: Intent?): String? = data?.getStringExtra(EXTRA_PAYMENT_DATA)

    internal fun answer(request: JSONObject): Intent? {
        lastRequest = request
        val card = card ?: return null
        // The request's fields are not read, so the answer never carries the email, billing
        // address or shipping address that a request may ask for and Google Pay would add.
        val paymentData = JSONObject()
            .put("apiVersion", 2)
            .put("apiVersionMinor", 0)
            .put(
                "paymentMethodData",
                JSONObject()
                    .put("type", "CARD")
                    .put("description", "${card.network} •••• ${card.lastDigits}")
                    .put("info", JSONObject().put("cardNetwork", card.network).put("cardDetails", card.lastDigits))
                    .put("tokenizationData", JSONObject().put("type", "PAYMENT_GATEWAY").put("token", card.token)),
            )
        return Intent().putExtra(EXTRA_PAYMENT_DATA, paymentData.toString())
    }

    internal fun requestOf(intent: Intent): JSONObject = JSONObject(intent.getStringExtra(EXTRA_REQUEST) ?: "{}")
}

/** The Google Pay sheet: answers the request at once (see GooglePayStandIn). */
class GooglePayStandInActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val answer = GooglePayStandIn.answer(GooglePayStandIn.requestOf(intent))
        // Never answers with an error, unlike Google Pay, which can return
        // AutoResolveHelper.RESULT_ERROR with a Status.
        if (answer != null) setResult(RESULT_OK, answer) else setResult(RESULT_CANCELED)
        finish()
    }
}
