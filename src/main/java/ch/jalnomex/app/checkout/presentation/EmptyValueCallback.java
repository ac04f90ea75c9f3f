/*
 * WebView value callback that casts the received value to String and then discards it; a value of
 * any other type would throw ClassCastException.
 */
package ch.jalnomex.app.checkout.presentation;

import android.webkit.ValueCallback;

public final class EmptyValueCallback implements ValueCallback {
    @Override
    public final void onReceiveValue(Object obj) {
        String str = (String) obj;
    }
}
