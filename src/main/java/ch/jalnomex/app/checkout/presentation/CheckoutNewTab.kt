/*
 * Shows the checkout's web view inside a Box and recomposes whenever webViewState changes; while
 * that state is null, WebViewContainer gets a null web view.
 */
package ch.jalnomex.app.checkout.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import ch.jalnomex.app.zendavia.WebViewContainer

/**
 * The checkout: the view model's web view, once its session has one.
 */
@Composable
fun CheckoutNewTab(viewModel: CheckoutViewModel, modifier: Modifier) {
    val controller by viewModel.webViewState.collectAsState()
    Box(modifier) {
        WebViewContainer(controller?.webView, isCheckout = true)
    }
}
