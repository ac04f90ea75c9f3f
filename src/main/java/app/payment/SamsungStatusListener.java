/*
 * Implements the Samsung Pay StatusListener with empty bodies, so both callbacks ignore their
 * status and Bundle.
 */
package app.payment;

import android.os.Bundle;

import com.samsung.android.sdk.samsungpay.v2.StatusListener;

public final class SamsungStatusListener implements StatusListener {
    @Override
    public void onSuccess(int status, Bundle data) {

    }
    @Override
    public void onFail(int status, Bundle data) {

    }
}
