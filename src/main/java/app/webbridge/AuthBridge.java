/*
 * JavaScript-callable bridge that, when isAllowed returns true, starts a coroutine on the Default
 * dispatcher which calls session.refreshAccessToken, sending any failure to errorReporter. When
 * not allowed it only logs the message name.
 */
package app.webbridge;

import android.webkit.JavascriptInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.webview.WebViewController;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;



public final class AuthBridge {
    public final Function0<Boolean> isAllowed;
    public final Function1<String, Unit> logger;
    public final WebViewController session;
    private final Function1<Throwable, Unit> errorReporter;

    public AuthBridge(Function0<Boolean> isAllowed, WebViewController session, Function1<Throwable, Unit> errorReporter, Function1<String, Unit> logger) {
        this.isAllowed = isAllowed;
        this.session = session;
        this.errorReporter = errorReporter;
        this.logger = logger;
    }

    /**
     * Returns right after launching, without waiting for the refresh, so JavaScript gets no
     * result.
     */
    @JavascriptInterface
    public final void refreshAccessToken() {
        if (this.isAllowed.invoke()) {
            // launch the token refresh in a new coroutine scope
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()),
                    EmptyCoroutineContext.INSTANCE.plus(CoroutineExceptionHandlerKt.CoroutineExceptionHandler((ctx, t) -> {
                        // Any exception thrown inside the launched coroutine ends up here instead
                        // of reaching the calling thread.
                        this.errorReporter.invoke(t);
                        return Unit.INSTANCE;
                    })),
                    CoroutineStart.DEFAULT, (scope, c) -> this.session.refreshAccessToken(c));
        } else {
            // A refused call does no work apart from this log line.
            this.logger.invoke("MessageName: refreshAccessToken");
        }
    }
}
