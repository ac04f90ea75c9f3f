/*
 * Runs the Google Pay step of a payment. It connects each LiveData stream of WalletViewModel to
 * its own PaymentActionHandler. On a fresh start it builds a Google Pay PaymentDataRequest from
 * the transaction options and publishes it through viewModel.paymentDataRequest, where handler 0
 * picks it up. The wallet's result comes back through onActivityResult and goes to the view model.
 * A missing configuration or a JSON failure is reported through viewModel.showError rather than
 * thrown.
 */
package app.payment

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.observe
import app.core.PaymentSession
import app.core.createWalletPaymentData
import ch.datatrans.payment.paymentmethods.GooglePayConfig
import com.google.android.gms.wallet.PaymentDataRequest
import kotlinx.coroutines.launch
import org.json.JSONException

class GooglePayActivity : HostComponent() {
    private val viewModel by viewModels<WalletViewModel>()

    /**
     * Only results with request code 3333 go to the view model. Any other code falls through to
     * the superclass, so other consumers still get their results. handlePaymentResult runs in
     * lifecycleScope, so its coroutine is cancelled if the activity is destroyed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 3333) {
            lifecycleScope.launch {
                viewModel.handlePaymentResult(resultCode, data)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are registered before any request is published, so the value set at the end of
        // onCreate reaches handler 0 once the activity is started. Each stream gets its own
        // handler index.
        viewModel.run {
            paymentDataRequest.observe(
                this@GooglePayActivity,
                PaymentActionHandler(this@GooglePayActivity, 0)
            )
            loadingState.observe(
                this@GooglePayActivity,
                PaymentActionHandler(this@GooglePayActivity, 1)
            )
            errorMessage.observe(
                this@GooglePayActivity,
                PaymentActionHandler(this@GooglePayActivity, 2)
            )
            successResult.observe(
                this@GooglePayActivity,
                PaymentActionHandler(this@GooglePayActivity, 3)
            )
            cancelEvent.observe(
                this@GooglePayActivity,
                PaymentActionHandler(this@GooglePayActivity, 4)
            )
            transactionResult.observe(
                this@GooglePayActivity,
                PaymentActionHandler(this@GooglePayActivity, 5)
            )
            closeEvent.observe(
                this@GooglePayActivity,
                PaymentActionHandler(this@GooglePayActivity, 6)
            )
        }

        // Runs on every creation, including recreation, because it comes before the early return
        // below.
        paymentViewModel.value.createdEvent.value = Unit
        // Only start on a fresh creation while the shared session holds nothing pending.
        if (savedInstanceState != null || PaymentSession.current?.pendingTransaction != null) {
            return
        }

        val transactionOptions = viewModel.transactionOptions
        val googlePayConfig: GooglePayConfig? = transactionOptions
            .paymentMethods
            .googlePayConfig
        // Without a Google Pay configuration, only an error message is shown and no request is
        // built.
        if (googlePayConfig == null) {
            viewModel.showError(
                String.format(
                    "%s payments have to be configured via the TransactionOptions.",
                    "Google Pay"
                )
            )
            return
        }

        try {
            val paymentInfo = transactionOptions.paymentInfo
            val paymentDataRequestJson =
                ReadinessRequestBuilder(googlePayConfig).buildPaymentDataRequest(
                    if (paymentInfo != null) {
                        createWalletPaymentData(paymentInfo, null)
                    } else {
                        transactionOptions.paymentData!!.toWalletPaymentData()
                    }
                ).toString()
            // PaymentDataRequest.fromJson takes a JSON string, hence the toString above. Only
            // JSONException is caught, and it ends in a generic showError.
            val request = PaymentDataRequest.fromJson(paymentDataRequestJson)
            viewModel.paymentDataRequest.value = request
        } catch (ex: JSONException) {
            ex.printStackTrace()
            viewModel.showError()
        }
    }
}
