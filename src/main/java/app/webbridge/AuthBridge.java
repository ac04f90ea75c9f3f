package app.webbridge;

import android.webkit.JavascriptInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.webview.RefreshTokenBlock;
import app.webview.WebViewController;



/**
 * JavaScript bridge that lets the web page trigger an access token refresh when the isAllowed
 * check passes.
 */
public final class AuthBridge {
    public final Function0<Boolean> isAllowed;
    public final Function1<String, Unit> logger;
    public final WebViewController session;

    public AuthBridge(Function0<Boolean> isAllowed, WebViewController session, Function1<Throwable, Unit> stateSerializer, Function1<String, Unit> logger) {
        this.isAllowed = isAllowed;
        this.session = session;
        this.logger = logger;
    }

    @JavascriptInterface
    public final void refreshAccessToken() {
        if (((Boolean) this.isAllowed.invoke()).booleanValue()) {
            iq.e_2 defaultScheduler = bq.h0_2.a;
            // launch the token refresh in a new coroutine scope
            bq.y_2.u(bq.y_2.b(gq.o_2.a), null, new RefreshTokenBlock(this.session, null, 1), 3);
        } else {
            // A refused call only gets logged and triggers no refresh.
            this.logger.invoke("MessageName: refreshAccessToken");
        }
    }
}
