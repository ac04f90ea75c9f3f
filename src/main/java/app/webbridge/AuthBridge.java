package app.webbridge;

import android.webkit.JavascriptInterface;

import app.compose.ReferenceDispatcher;

import app.webview.RefreshTokenBlock;
import app.webview.WebViewController;

import app.adapters.FunctionReferenceAdapter;

import app.continuation.LanguageCallbackAdapter;

/**
 * JavaScript bridge that lets the web page trigger an access token refresh when the isAllowed
 * check passes.
 */
public final class AuthBridge {
    public final ReferenceDispatcher isAllowed;
    public final FunctionReferenceAdapter logger;
    public final WebViewController session;

    public AuthBridge(ReferenceDispatcher isAllowed, WebViewController session, LanguageCallbackAdapter stateSerializer, FunctionReferenceAdapter logger) {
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
            this.logger.log("MessageName: refreshAccessToken");
        }
    }
}
