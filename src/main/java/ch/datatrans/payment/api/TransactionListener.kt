/*
 * For a run that reports, TransactionRegistry calls one of these three on every subscribed
 * listener.
 */
package ch.datatrans.payment.api

import ch.datatrans.payment.exception.TransactionException

/** Told how a transaction ended: paid, failed, or cancelled by the user. */
interface TransactionListener {
    fun onTransactionSuccess(result: TransactionSuccess)

    fun onTransactionError(exception: TransactionException)

    fun onTransactionCancel(mobileToken: String)
}
