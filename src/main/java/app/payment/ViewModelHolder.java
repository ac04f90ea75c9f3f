/*
 * ViewModel with one raw MutableLiveData, created in an instance initializer before any
 * constructor body runs.
 */
package app.payment;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public final class ViewModelHolder extends ViewModel {
    public final MutableLiveData liveData;

    {
        liveData = new MutableLiveData();
    }

}
