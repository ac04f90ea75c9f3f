/*
 * Custom FrameLayout that inflates a layout holding a loading overlay, a SwipeToRefresh container
 * and a WebView. It configures the WebView once in its constructor and exposes small methods that
 * forward to it. Page loads and reloads show the overlay, and only setLoading(false) hides it and
 * stops the refresh indicator, so callers must report when loading ends. Any action registered
 * with setOnReload runs after reload2 starts a reload.
 */
package ch.jalnomex.app.shared.webview.presentation;

import listeners.RefreshListener;

import util.ViewBindings;

import text.TextCharsets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import callbacks.CallbackHolder;

import ch.jalnomex.app.R;

import functions.Action;

import java.util.LinkedHashMap;
import java.util.Map;

import common.WebViewBinding;

public final class DGWebView extends FrameLayout {
    public static final int DEFAULT_FLAGS;

    /**
     * Assigned only on the constructor's success path; if any required child view is missing, the
     * constructor throws instead.
     */
    public final WebViewBinding binding;

    public CallbackHolder reloadCallback;

    static {
        DEFAULT_FLAGS = 0;
    }

    public DGWebView(Context context, AttributeSet attributeSet) {
        // Mask 4 has the 2 bit clear (4 & 2 == 0), so the attribute set is kept.
        this(context, attributeSet, 4);
    }

    // Bit 2 of the mask drops the attribute set
    public DGWebView(Context context, AttributeSet attributeSet, int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : attributeSet, 0);
        // Inflated with no parent, then attached below with addView once all three children are
        // found.
        View viewInflate = LayoutInflater.from(context).inflate(2131492912, null, false);
        // Holds the ID of the next lookup, so the exception below names the first missing view.
        // For example, if the spinner is found but the refresh container is not, it names
        // pullToRefresh.
        int missingId = R.id.loadingSpinner;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(viewInflate, R.id.loadingSpinner);
        if (constraintLayout != null) {
            missingId = R.id.pullToRefresh;
            SwipeToRefresh swipeToRefresh = (SwipeToRefresh) ViewBindings.findChildViewById(viewInflate, R.id.pullToRefresh);
            if (swipeToRefresh != null) {
                missingId = R.id.webView;
                WebView webView = (WebView) ViewBindings.findChildViewById(viewInflate, R.id.webView);
                if (webView != null) {
                    WebViewBinding webViewBinding = new WebViewBinding((ConstraintLayout) viewInflate, constraintLayout, swipeToRefresh, webView);
                    this.binding = webViewBinding;
                    addView((ConstraintLayout) viewInflate);
                    WebSettings settings = webView.getSettings();
                    settings.setDomStorageEnabled(true);
                    settings.setJavaScriptEnabled(true);
                    settings.setJavaScriptCanOpenWindowsAutomatically(false);
                    // -1 is WebSettings.LOAD_DEFAULT, which follows normal cache headers.
                    settings.setCacheMode(-1);
                    settings.setAllowContentAccess(false);
                    settings.setAllowFileAccess(false);
                    settings.setDefaultTextEncodingName(TextCharsets.DEFAULT.displayName());
                    // Pinch zoom is on, but the on-screen zoom buttons are hidden by the next
                    // line.
                    settings.setBuiltInZoomControls(true);
                    settings.setDisplayZoomControls(false);
                    // 2 is OVER_SCROLL_NEVER, which turns off the overscroll glow on the WebView.
                    webView.setOverScrollMode(2);
                    // Flag 2 is ApplicationInfo.FLAG_DEBUGGABLE. The debugging switch is static,
                    // so it applies to every WebView in the process.
                    if ((getContext().getApplicationInfo().flags & 2) != 0) {
                        WebView.setWebContentsDebuggingEnabled(true);
                    }
                    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
                    CookieManager.getInstance().setAcceptCookie(true);
                    // Pull gestures on the container go to a listener bound to this view.
                    swipeToRefresh.setOnRefreshListener(new RefreshListener(6, this));
                    return;
                }
            }
        }
        // Reached only when a lookup returned null; the message carries the resource name of
        // missingId.
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(missingId)));
    }

    public final void addJsBridge(Object obj, String name) {
        ((WebView) this.binding.webView).addJavascriptInterface(obj, name);
    }

    public final void loadUrl2(String url, String referer) {
        // Stays empty when referer is null, so no Referer header is sent.
        Map<String, String> headers = new LinkedHashMap<>();
        if (referer != null) {
            headers.put("Referer", referer);
        }
        // The overlay is shown before loading and stays visible until setLoading(false).
        WebViewBinding webViewBinding = this.binding;
        ((ConstraintLayout) webViewBinding.loadingSpinner).setVisibility(0);
        ((WebView) webViewBinding.webView).loadUrl(url, headers);
    }

    public final void reload2() {
        WebViewBinding webViewBinding = this.binding;
        ((ConstraintLayout) webViewBinding.loadingSpinner).setVisibility(0);
        ((WebView) webViewBinding.webView).reload();
        // Null until setOnReload is called; the action runs after the reload has been started.
        CallbackHolder callbackHolder = this.reloadCallback;
        if (callbackHolder != null) {
            ((Action) callbackHolder.value).invoke();
        }
    }

    public final int getCurrentIndex() {
        // Reads a fresh back-forward list on each call, so index and item may come from different
        // snapshots.
        return ((WebView) this.binding.webView).copyBackForwardList().getCurrentIndex();
    }

    public final WebHistoryItem getCurrentItem() {
        return ((WebView) this.binding.webView).copyBackForwardList().getCurrentItem();
    }

    public final String getUrl() {
        return ((WebView) this.binding.webView).getUrl();
    }

    public final WebChromeClient getWebChromeClient() {
        return ((WebView) this.binding.webView).getWebChromeClient();
    }

    public final WebViewClient getWebViewClient() {
        WebViewClient webViewClient = ((WebView) this.binding.webView).getWebViewClient();
        return webViewClient;
    }

    public final void setDownloadListener(DownloadListener downloadListener) {
        ((WebView) this.binding.webView).setDownloadListener(downloadListener);
    }

    @Override
    public void setImportantForAccessibility(int mode) {
        // Mirrors the mode onto the inner WebView so both views report the same accessibility
        // importance.
        super.setImportantForAccessibility(mode);
        ((WebView) this.binding.webView).setImportantForAccessibility(mode);
    }

    public final void setLoading(boolean loading) {
        WebViewBinding webViewBinding = this.binding;
        // true only shows the overlay (VISIBLE). false sets it to GONE and also ends any
        // pull-to-refresh indicator.
        if (loading) {
            ((ConstraintLayout) webViewBinding.loadingSpinner).setVisibility(0);
        } else {
            ((ConstraintLayout) webViewBinding.loadingSpinner).setVisibility(8);
            ((SwipeToRefresh) webViewBinding.pullToRefresh).setRefreshing(false);
        }
    }

    public final void setOnReload(Action onReload) {
        // Replaces any earlier callback; only the latest one runs.
        this.reloadCallback = new CallbackHolder(11, onReload);
    }

    public final void setPullToRefreshEnabled(boolean enabled) {
        ((SwipeToRefresh) this.binding.pullToRefresh).setEnabled(enabled);
    }

    public final void setUserAgentExtension(String userAgentExtension) {
        // Appends to the current string, so repeated calls stack: "UA" then "x" gives "UA;x", and
        // a later "y" gives "UA;x;y".
        WebViewBinding webViewBinding = this.binding;
        ((WebView) webViewBinding.webView).getSettings().setUserAgentString(((WebView) webViewBinding.webView).getSettings().getUserAgentString() + ";" + userAgentExtension);
    }

    public final void setWebChromeClient(WebChromeClient webChromeClient) {
        ((WebView) this.binding.webView).setWebChromeClient(webChromeClient);
    }

    public final void setWebViewClient(WebViewClient webViewClient) {
        ((WebView) this.binding.webView).setWebViewClient(webViewClient);
    }

    public final void setWebViewVisibility(boolean visible) {
        WebView webView = (WebView) this.binding.webView;
        // Affects only the WebView, not the overlay or the refresh container.
        webView.setVisibility(visible ? 0 : 8);
    }
}
