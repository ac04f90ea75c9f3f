/*
 * Carries a payment's mobile token and its options, while the companion keeps the one listener set
 * that every transaction's outcome goes to.
 */
package ch.datatrans.payment.api

import androidx.lifecycle.LifecycleOwner

/**
 * One payment, named by the mobile token that the merchant's backend got for it. It runs when
 * TransactionRegistry.startTransaction is called; its outcome goes to the subscribed listeners.
 */
class Transaction(val mobileToken: String) {
    /**
     * The options are mutable and are read by TransactionActivity while it runs, so set them
     * before startTransaction.
     */
    val options = TransactionOptions()

    companion object {
        // Keyed by owner, so subscribing the same owner again replaces its listener.
        internal val listeners = LinkedHashMap<LifecycleOwner, TransactionListener>()

        /** The listener hears the outcome of every transaction until its owner unsubscribes. */
        fun subscribe(owner: LifecycleOwner, listener: TransactionListener) {
            listeners[owner] = listener
        }

        fun unsubscribe(owner: LifecycleOwner) {
            listeners.remove(owner)
        }
    }
}
