/*
 * Holds the running transaction for TransactionActivity to pick up and delivers its outcome to
 * Transaction's listeners. startTransaction sets the transaction before starting the activity,
 * which finishes at once without one.
 */
package ch.datatrans.payment.api

import android.app.Activity
import android.content.Intent
import ch.datatrans.payment.TransactionActivity
import ch.datatrans.payment.exception.TransactionException

/**
 * Holds the transaction that is running and hands its outcome to the listeners subscribed on
 * Transaction. One transaction runs at a time; starting another replaces it.
 */
object TransactionRegistry {
    var transaction: Transaction? = null
        private set

    /** Runs the transaction in the SDK's own activity, started from the given one. */
    fun startTransaction(activity: Activity, transaction: Transaction) {
        this.transaction = transaction
        activity.startActivity(Intent(activity, TransactionActivity::class.java))
    }

    internal fun success(result: TransactionSuccess) = finish { it.onTransactionSuccess(result) }

    internal fun error(exception: TransactionException) = finish { it.onTransactionError(exception) }

    internal fun cancel(mobileToken: String) = finish { it.onTransactionCancel(mobileToken) }

    /**
     * The transaction is cleared first, so a listener may start the next one. Iterating over a
     * copy lets listeners unsubscribe while they are being told.
     */
    private fun finish(report: (TransactionListener) -> Unit) {
        transaction = null
        Transaction.listeners.values.toList().forEach(report)
    }
}
