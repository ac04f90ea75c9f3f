/*
 * Bridges a WebView ValueCallback to a coroutine: the received Boolean is ignored, and the
 * continuation resumes with Unit whenever a value arrives.
 */
package cookie;

import android.webkit.ValueCallback;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ResumeCallback implements ValueCallback {
    public final Continuation continuation;

    public ResumeCallback(Continuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        Boolean result = (Boolean) obj;
        continuation.resumeWith(Unit.INSTANCE);
    }
}
