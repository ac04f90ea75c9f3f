/*
 * Reacts to the end of a Datatrans transaction by reloading the checkout web view, the same way
 * for cancel, error and success. The exception and result are not read.
 */
package ch.jalnomex.app.checkout.presentation

import androidx.lifecycle.viewModelScope
import ch.datatrans.payment.api.TransactionListener
import ch.datatrans.payment.api.TransactionSuccess
import ch.datatrans.payment.exception.TransactionException
import kotlinx.coroutines.launch

class CheckoutTransactionListener(private val fragment: CheckoutFragment) : TransactionListener {

    override fun onTransactionCancel(mobileToken: String) {
        val viewModel = fragment.viewModel
        // viewModelScope runs on the main dispatcher, so the reload happens on the thread WebView
        // requires. If no controller exists yet, nothing is reloaded.
        viewModel.viewModelScope.launch { viewModel.webViewState.value?.webView?.reload() }
    }

    override fun onTransactionError(exception: TransactionException) {
        val viewModel = fragment.viewModel
        viewModel.viewModelScope.launch { viewModel.webViewState.value?.webView?.reload() }
    }

    override fun onTransactionSuccess(result: TransactionSuccess) {
        val viewModel = fragment.viewModel
        viewModel.viewModelScope.launch { viewModel.webViewState.value?.webView?.reload() }
    }
}
