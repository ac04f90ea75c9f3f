/*
 * Drives a redirect-based payment step. On a fresh start it asks OwnViewModel for payment data in
 * a coroutine, and RedirectHandler instances observe the view model's redirect, success,
 * transaction and error streams. The redirect screen's outcome returns through resultLauncher, and
 * the result code picks the next step. processingViewModel's processing flag is raised in onCreate
 * and cleared in onResume.
 */
package app.payment

import android.os.Bundle
import androidx.activity.result.component1
import androidx.activity.result.component2
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.observe
import app.core.PaymentSession
import kotlinx.coroutines.launch

class PaymentResultActivity : HostComponent() {
    private val viewModel by viewModels<OwnViewModel>()

    /**
     * While non-null, the next FINISHED result clears it instead of starting payment. While null,
     * FINISHED calls startPayment with the view model's processingData, if any.
     */
    var pendingValue: String? = null

    /**
     * Registered in a property initializer, so it is set up during construction, before the
     * activity starts, as the Activity Result API requires.
     */
    val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { (resultCode, data) ->
        when (resultCode) {
            TWRedirectResult.Code.FINISHED -> {
                if (pendingValue == null) {
                    viewModel.processingData?.let { startPayment(it) }
                } else {
                    pendingValue = null
                }
            }
            TWRedirectResult.Code.ERROR -> {
                // The safe cast yields null when the extra is missing or of another type, and that
                // null is passed on as is.
                val exception =
                    data?.getSerializableExtra(TWRedirectResult.EXCEPTION) as? TransactionException
                viewModel.onErrorCancel(exception)
            }
            TWRedirectResult.Code.PENDING -> {
                // PENDING expects a result Intent to be present, but the returned string itself
                // may be null.
                val returnData = data!!.getStringExtra(TWRedirectResult.RETURN_DATA)
                viewModel.setPending(returnData)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays true from creation until onResume sets it back to false.
        processingViewModel.value.processing.value = true
        with(viewModel) {
            redirectRequest.observe(
                this@PaymentResultActivity,
                RedirectHandler(this@PaymentResultActivity, 0)
            )
            successResult.observe(
                this@PaymentResultActivity,
                RedirectHandler(this@PaymentResultActivity, 1)
            )
            transactionResult.observe(
                this@PaymentResultActivity,
                RedirectHandler(this@PaymentResultActivity, 2)
            )
            errorMessage.observe(
                this@PaymentResultActivity,
                RedirectHandler(this@PaymentResultActivity, 3)
            )
        }

        if (savedInstanceState == null && PaymentSession.current?.pendingTransaction == null) {
            // Only start on a fresh creation while the shared session holds nothing pending.
            lifecycleScope.launch {
                // Runs in lifecycleScope, so the request is cancelled if the activity is destroyed
                // first.
                viewModel.getPaymentData()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        processingViewModel.value.processing.value = false
    }
}
