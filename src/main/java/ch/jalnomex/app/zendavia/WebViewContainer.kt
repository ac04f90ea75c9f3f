/*
 * Places a WebView that lives outside Compose into the composition through AndroidView, keyed by
 * the instance.
 */
package ch.jalnomex.app.zendavia

import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * The session's web view in the screen, nothing until the session has one. The web view moves
 * here from any screen that showed it before. [isCheckout] tells a checkout's web view apart; the
 * container shows both alike.
 */
@Composable
fun WebViewContainer(webView: WebView?, isCheckout: Boolean, modifier: Modifier = Modifier) {
    // A null view composes nothing, so an AndroidView shown earlier for another instance leaves
    // the composition.
    if (webView == null) return
    // AndroidView runs its factory only once, so the key restarts it when the session hands over a
    // different WebView; without it the first instance would stay.
    key(webView) {
        // A View can have only one parent and addView throws otherwise, so the factory detaches it
        // from its previous parent before returning it.
        AndroidView(
            factory = {
                (webView.parent as? ViewGroup)?.removeView(webView)
                webView
            },
            modifier = modifier.fillMaxSize(),
        )
    }
}
