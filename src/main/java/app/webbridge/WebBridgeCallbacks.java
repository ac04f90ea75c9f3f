/*
 * Receives web bridge events as navigation info, plain strings or close parameters, plus boolean
 * toggles for debug mode and login state.
 */
package app.webbridge;

public interface WebBridgeCallbacks {
    void onClose(NavigationInfo navigationInfo);

    void onFailure(String str);

    void onMessage(String str);

    void onOpen(NavigationInfo navigationInfo);

    void onReady();

    void onRequest(ZendaViaCloseParams zendaViaCloseParams);

    void setDebugMode(boolean z);

    void setLoggedIn(boolean z);
}
