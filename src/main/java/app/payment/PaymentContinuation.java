/*
 * Holds the suspended state of PaymentAuthorizationViewModel.authorize and re-enters that function
 * when it is resumed.
 */
package app.payment;

import app.coroutines.ContinuationImpl;

public final class PaymentContinuation extends ContinuationImpl {
    public final PaymentAuthorizationViewModel viewModel;
    /**
     * label, result, liveData and state are left for authorize to read and write; this class
     * itself only stores result and flags label.
     */
    public int label;
    public Object result;
    public PaymentFormState liveData;
    public PaymentAuthorizationViewModel state;

    public PaymentContinuation(PaymentAuthorizationViewModel paymentAuthorizationViewModel, ContinuationImpl completion) {
        super(completion);
        this.viewModel = paymentAuthorizationViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks this call as a resumption of the suspended function.
        this.label |= Integer.MIN_VALUE;
        // On re-entry the second argument is null, and authorize receives this object as its
        // continuation.
        return PaymentAuthorizationViewModel.authorize(this.viewModel, null, this);
    }
}
