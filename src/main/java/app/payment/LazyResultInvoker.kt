/*
 * Returns a value chosen by kind: 0 builds a ViewModelFactory from the current transaction state,
 * and any other kind reports whether the list can still scroll down.
 */
package app.payment

import androidx.recyclerview.widget.LinearLayoutManager
import ch.datatrans.payment.api.TransactionRegistry

class LazyResultInvoker(
  val fragment: PaymentListFragment,
  val kind: Int
) : () -> Any {
  override fun invoke(): Any {
    when (kind) {
      0 -> {
        fragment.sharedViewModel.value
        val state = TransactionRegistry.transactionModel.currentState()
        return ViewModelFactory(0, state)
      }
      else -> {
        val manager = fragment.recyclerView.layoutManager as LinearLayoutManager
        val adapter = fragment.recyclerView.adapter
        // With 10 items, position 9 returns false and 7 returns true.
        val lastVisible = manager.findLastCompletelyVisibleItemPosition()
        // True while items remain after the last fully visible one
        return adapter != null && lastVisible < adapter.itemCount - 1
      }
    }
  }
}
