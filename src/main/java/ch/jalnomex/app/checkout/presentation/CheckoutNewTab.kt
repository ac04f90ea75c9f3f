package ch.jalnomex.app.checkout.presentation

import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * The checkout: the view model's web view, once its session has one.
 */
@Composable
fun CheckoutNewTab(viewModel: CheckoutViewModel, modifier: Modifier) {
    val controller by viewModel.webViewState.collectAsState()
    Box(modifier) {
        val webView = controller?.webView
        if (webView != null) {
            key(webView) {
                AndroidView(
                    factory = {
                        // The session keeps its web view across screens; it leaves the one before.
                        (webView.parent as? ViewGroup)?.removeView(webView)
                        webView
                    },
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}
