/*
 * Composables and a bit helper. A screen-filling box draws the web view when one exists and shows
 * a loading indicator over it while loading.
 */
package app.util

import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import loading.LoadingIndicator
import app.core4.WebViewUtils

@Composable
public fun WebViewWithRefresh(
    webview: WebView?,
    isLaunched: Boolean,
    hasErrors: Boolean,
    isLoading: Boolean,
    refresh: () -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        if (webview != null) {
            WebViewUtils.renderWebView(
                modifier = Modifier.fillMaxSize(),
                webview = webview,
                isLaunched = isLaunched,
                hasErrors = hasErrors,
                isLoading = isLoading,
                refreshWebView = refresh,
            )
        }
        // Declared after the web view, so the Box draws the indicator on top of it.
        if (isLoading) {
            LoadingIndicator()
        }
    }
}

public fun extractBits(value: Int, shift: Int): Int {
    // Keeps the five bits starting at shift. For example, 352 with shift 5 gives 11.
    return (value shr shift) and 0x1F
}
