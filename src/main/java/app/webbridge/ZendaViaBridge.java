package app.webbridge;

import android.webkit.JavascriptInterface;

import app.compose.ReferenceDispatcher;

import app.webview.WebViewController;

import app.adapters.FunctionReferenceAdapter;

import app.continuation.LanguageCallbackAdapter;

import oq.EnumSerializer;

import pq.Json;

/**
 * JavaScript bridge that exposes the help assistant state to the web page when the isAllowed check
 * passes.
 */
public final class ZendaViaBridge {
    public final ReferenceDispatcher isAllowed;
    public final FunctionReferenceAdapter logger;
    public final WebViewController stateSource;

    public ZendaViaBridge(ReferenceDispatcher isAllowed, WebViewController stateSource, LanguageCallbackAdapter stateSerializer, FunctionReferenceAdapter logger) {
        this.isAllowed = isAllowed;
        this.stateSource = stateSource;
        this.logger = logger;
    }

    @JavascriptInterface
    public final String getZendaViaState() {
        // When the check fails, the page receives null and the attempt is logged.
        if (((Boolean) this.isAllowed.invoke()).booleanValue()) {
            Json json = Json.Default;
            // The state goes out as a JSON string of its enum name.
            return json.encodeToString(new EnumSerializer("ch.jalnomex.app.shared.appcontract.ZendaViaState", ZendaViaState.values()), this.stateSource.getState());
        }
        this.logger.log("MessageName: getZendaViaState");
        return null;
    }
}
