/*
 * Shares FirstViewModel with the hosting activity and routes four view-model streams to
 * ActivityEventHandler codes 0 to 3. Each stream is observed through an ObserverWrapper with once
 * set to true. Reaching onCreate sets loadingState true, and onStop sets it false.
 */
package app.payment

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.callbacks.ResultCallback
import app.contracts.PaymentResultContract
import app.session.PaymentSession
import app.startup.TransactionStartTask
import kotlinx.coroutines.launch

class PaymentActivity : HostComponent() {
    val viewModelProvider = viewModels<FirstViewModel>(ownerProducer = { requireActivity() })
    /**
     * Registered in the property initializer, before creation, as registerForActivityResult
     * requires.
     */
    val resultLauncher = registerForActivityResult(PaymentResultContract(3), ResultCallback(22, this))
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialogState.value.loadingState.value = true
        val viewModel = viewModelProvider.value
        viewModel.redirectEvent.observe(this, ObserverWrapper(once = true, onChanged = ActivityEventHandler(this, 0)))
        viewModel.errorEvent.observe(this, ObserverWrapper(once = true, onChanged = ActivityEventHandler(this, 1)))
        viewModel.resultData.observe(this, ObserverWrapper(once = true, onChanged = ActivityEventHandler(this, 2)))
        viewModel.finishEvent.observe(this, ObserverWrapper(once = true, onChanged = ActivityEventHandler(this, 3)))
        // A transaction is started only on first creation with no current session transaction. A
        // recreated screen, or one with an existing transaction, does not launch a second start
        // task.
        if (savedInstanceState == null && PaymentSession.current?.transaction == null) {
            lifecycleScope.launch(block = TransactionStartTask(this, 4))
        }
    }

    override fun onStop() {
        super.onStop()
        dialogState.value.loadingState.value = false
    }
}
