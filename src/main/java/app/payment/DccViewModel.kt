/*
 * Unpacks a DccInit into its fields and hands them, including the dccResult and dccError
 * callbacks, to a DccLaunchBlock. The block runs on the IO dispatcher in the scope held by helper,
 * which is built from viewModelScope, and start returns without waiting for it.
 */
package app.payment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

public class DccViewModel : ViewModel() {
  public val helper: ViewModelScopeHolder = ViewModelScopeHolder(
    viewModelScope
  )

  public fun start(dccInit: DccInit) {
    val dccData: DccData = dccInit.dccData
    val dccResult: (DccResult) -> Unit = dccInit.dccResult
    val dccError: (CheckoutException) -> Unit = dccInit.dccError
    val paymentMethodType: PaymentMethodType = dccInit.paymentMethodType
    val paymentMethodData: PaymentMethodData = dccInit.paymentMethodData
    val dccTransactionIdentifier: String? = dccInit.dccTransactionIdentifier
    val transactionToken: String? = dccInit.transactionToken
    // Each call to start launches a separate coroutine, and nothing here cancels one started
    // earlier.
    helper.scope.launch(
      Dispatchers.IO,
      block = DccLaunchBlock(this.helper, dccData,
          paymentMethodType, transactionToken, dccTransactionIdentifier, paymentMethodData,
          dccError, dccResult)
    )
  }
}
