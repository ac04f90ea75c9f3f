/*
 * ViewModel holding seven raw MutableLiveData fields and no logic; each starts with no value set,
 * so getValue returns null until one is posted.
 */
package app.payment;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public final class PaymentViewModel extends ViewModel {
    public final MutableLiveData paymentState = new MutableLiveData();
    public final MutableLiveData loadingState = new MutableLiveData();
    public final MutableLiveData methodWorker = new MutableLiveData();
    public final MutableLiveData asyncCoroutine = new MutableLiveData();
    public final MutableLiveData jobRunner = new MutableLiveData();
    public final MutableLiveData lpayData = new MutableLiveData();
    public final MutableLiveData paymentViewModel = new MutableLiveData();
}
