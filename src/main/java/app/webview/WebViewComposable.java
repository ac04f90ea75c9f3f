/*
 * A composable-body lambda that draws the captured WebView through WebViewRenderer.render. It
 * passes the fixed modifier state, the enabled, selected and focusable flags, and the toggle
 * callback. On each invoke it adds the given Composer and converted change flags, then returns
 * Unit.
 */
package app.webview;

import android.webkit.WebView;

import app.callbacks.CardFormState;

import app.dispatch3.Composer;

import app.dispatch3.Paginator;

import functions.Function2;

import functions.Supplier;

import ui.WebViewRenderer;

import basics.Unit;

public final class WebViewComposable implements Function2 {
    public final boolean enabled;
    public final boolean focusable;
    public final CardFormState modifier;
    public final Supplier onToggle;
    public final boolean selected;
    /**
     * This integer is combined with bit 1 and converted by Paginator.updateChangedFlags before
     * each render.
     */
    public final int webChromeClient;
    public final WebView webView;
    /**
     * This value is passed to render unchanged as its last argument.
     */
    public final int defaultFlags;

    public WebViewComposable(CardFormState cardFormState, WebView webView, boolean enabled, boolean selected, boolean focusable, Supplier onToggle, int webChromeClient, int defaultFlags) {
        this.modifier = cardFormState;
        this.webView = webView;
        this.enabled = enabled;
        this.selected = selected;
        this.focusable = focusable;
        this.onToggle = onToggle;
        this.webChromeClient = webChromeClient;
        this.defaultFlags = defaultFlags;
    }

    @Override // functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Bit 1 is set before conversion. For example, a stored value of 4 becomes 5 and a stored
        // 5 stays 5.
        int updateChangedFlags = Paginator.updateChangedFlags(this.webChromeClient | 1);
        int i = this.defaultFlags;
        WebViewRenderer.render(this.modifier, this.webView, this.enabled, this.selected, this.focusable, this.onToggle, composer, updateChangedFlags, i);
        return Unit.INSTANCE;
    }
}
