/*
 * Resumes or pauses a WebView together with its accessibility visibility. Variant 0 calls onResume
 * and then marks the view important for accessibility (1). Any other variant first hides the view
 * from accessibility (2) and then calls onPause.
 */
package app.webview;

import android.webkit.WebView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WebViewResumeAction implements Function0 {
    public final int variant;
    public final WebView webView;

    public WebViewResumeAction(WebView webView, int variant) {
        this.variant = variant;
        this.webView = webView;
    }

    @Override // Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                WebView webView = this.webView;
                webView.onResume();
                webView.setImportantForAccessibility(1);
                break;
            default:
                WebView webView2 = this.webView;
                webView2.setImportantForAccessibility(2);
                webView2.onPause();
                break;
        }
        return Unit.INSTANCE;
    }
}
