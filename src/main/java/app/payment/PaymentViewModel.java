package app.payment;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.m0_2;

/**
 * Holds seven independent observable holders. None of them gets an initial value here.
 */
public final class PaymentViewModel extends ViewModel {
    public final m0_2 paymentState = new m0_2();
    public final m0_2 loadingState = new m0_2();
    public final m0_2 methodWorker = new m0_2();
    public final m0_2 asyncCoroutine = new m0_2();
    public final m0_2 jobRunner = new m0_2();
    public final m0_2 lpayData = new m0_2();
    public final m0_2 paymentViewModel = new m0_2();
}
