/*
 * Registers itself with the WebView as window.android, so page JavaScript calling
 * window.android.print() runs printCallback.
 */
package app.async;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public final class PrintBridge {
    public final WebView webView;
    public final Done printCallback;
    /**
     * JavaScript that redirects the page's window.print() to this bridge.
     */
    public final String printScript = "window.print = () => window.android.print();";

    public PrintBridge(WebView webView, Done printFun) {
        this.webView = webView;
        this.printCallback = printFun;
        webView.addJavascriptInterface(this, "android");
    }

    @JavascriptInterface
    public final void print() {
        this.printCallback.invoke();
    }
}
