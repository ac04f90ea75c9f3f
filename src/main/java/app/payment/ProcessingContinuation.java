/*
 * Holds the suspended state of PaymentErrorHandler.process and re-enters that function when it is
 * resumed.
 */
package app.payment;

import androidx.lifecycle.l0_2;
import app.coroutines.ContinuationImpl;

public final class ProcessingContinuation extends ContinuationImpl {
    public Object result;
    /**
     * label, state and liveData are left for process to manage; this class only stores result and
     * flags label.
     */
    public int label;
    public PaymentErrorHandler state;
    public l0_2 liveData;
    public final PaymentErrorHandler viewModel;

    public ProcessingContinuation(PaymentErrorHandler viewModel, ContinuationImpl completion) {
        super(completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks this call as a resumption of the suspended function.
        this.label |= Integer.MIN_VALUE;
        // process receives the same view model and this object, so it continues from the values
        // stored here.
        return PaymentErrorHandler.process(this.viewModel, this);
    }
}
