/*
 * Composable content that passes its WebView, its progress, zoom and script flags, and its load,
 * error and finish callbacks to WebViewPanel.show. The trailing int constructor argument is never
 * stored and has no effect.
 */
package ch.jalnomex.app.checkout.presentation;

import android.webkit.WebView;

import common.WebViewPanel;
import core.Unit;
import functions.Function0;
import functions.Function2;
import runtime.Composer;
import runtime.NodeUpdates;

public final class WebViewContent implements Function2 {
    public final boolean allowScripts;
    public final boolean allowZoom;
    public final Function0 onError;
    public final Function0 onFinish;
    public final Function0 onLoad;
    public final boolean showProgress;
    public final WebView webView;

    public WebViewContent(boolean showProgress, WebView webView, boolean allowZoom, boolean allowScripts, Function0 onLoad, Function0 onError, Function0 onFinish, int i2) {
        this.showProgress = showProgress;
        this.webView = webView;
        this.allowZoom = allowZoom;
        this.allowScripts = allowScripts;
        this.onLoad = onLoad;
        this.onError = onError;
        this.onFinish = onFinish;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Fresh changed flags derived from 1 go to WebViewPanel in place of the caller's.
        int changedFlags = NodeUpdates.updateChangedFlags(1);
        WebViewPanel.show(this.showProgress, this.webView, this.allowZoom, this.allowScripts, this.onLoad, this.onError, this.onFinish, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
