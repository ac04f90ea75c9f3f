package cookie;

import android.webkit.ValueCallback;

import uo.Unit;

import app.coroutines3.j_2;

/**
 * Bridges a WebView value callback to a coroutine: any delivered value resumes the continuation
 * with Unit.
 */
public final class ResumeCallback implements ValueCallback {
    public final j_2 continuation;

    public ResumeCallback(j_2 continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        Boolean result = (Boolean) obj;
        continuation.resumeWith(Unit.a);
    }
}
