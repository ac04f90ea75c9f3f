package app.payment;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.m0_2;

/**
 * The liveData field starts without a value.
 */
public final class ViewModelHolder extends ViewModel {
    public final m0_2 liveData;

    {
        liveData = new m0_2();
    }

}
