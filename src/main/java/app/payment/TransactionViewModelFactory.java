/*
 * Factory that passes the stored transaction, callback and isTest flag to a new
 * TransactionViewModel on every create call.
 */
package app.payment;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ch.datatrans.payment.api.Transaction;

public final class TransactionViewModelFactory implements ViewModelProvider.Factory {
    public final Transaction transaction;
    public final a0.a_2 callback;
    public final boolean isTest;

    public TransactionViewModelFactory(Transaction transaction, a0.a_2 callback, boolean isTest) {
        this.transaction = transaction;
        this.callback = callback;
        this.isTest = isTest;
    }

    @Override
    public final ViewModel create(Class modelClass) {
        // Passes when modelClass is TransactionViewModel or one of its supertypes, ViewModel
        // itself included; any other class throws IllegalStateException.
        if (modelClass.isAssignableFrom(TransactionViewModel.class)) {
            return (ViewModel)(new TransactionViewModel(this.transaction, callback, this.isTest));
        } else {
            throw new IllegalStateException("Check failed.");
        }
    }
}
