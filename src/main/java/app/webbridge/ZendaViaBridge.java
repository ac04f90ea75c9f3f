/*
 * JavaScript-callable getter that, when isAllowed returns true, encodes stateSource.getState() to
 * a JSON string; otherwise it logs the message name and returns null.
 */
package app.webbridge;

import android.webkit.JavascriptInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.webview.WebViewController;



import kotlinx.serialization.internal.EnumSerializer;

import kotlinx.serialization.json.Json;

public final class ZendaViaBridge {
    public final Function0<Boolean> isAllowed;
    public final Function1<String, Unit> logger;
    public final WebViewController stateSource;

    public ZendaViaBridge(Function0<Boolean> isAllowed, WebViewController stateSource, Function1<Throwable, Unit> errorReporter, Function1<String, Unit> logger) {
        this.isAllowed = isAllowed;
        this.stateSource = stateSource;
        this.logger = logger;
    }

    @JavascriptInterface
    public final String getZendaViaState() {
        if (this.isAllowed.invoke()) {
            Json json = Json.Default;
            // A fresh EnumSerializer over ZendaViaState.values() is built on every call, and
            // Json.Default writes the constant as a quoted JSON string.
            return json.encodeToString(new EnumSerializer("ch.jalnomex.app.shared.appcontract.ZendaViaState", ZendaViaState.values()), this.stateSource.getState());
        }
        this.logger.invoke("MessageName: getZendaViaState");
        // When the call is refused, JavaScript receives no state.
        return null;
    }
}
