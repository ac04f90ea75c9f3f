package webview

import app.webview.WebViewController
import ch.jalnomex.app.zendavia.ZendaViaViewModel
import kotlinx.coroutines.CoroutineScope

/** The URL of the help assistant's page (null before it has one), for the model's error reports. */
class LogContextTask(private val viewModel: ZendaViaViewModel) : suspend (CoroutineScope) -> String? {
    // Run on the main thread: WebView getters must be read there.
    override suspend fun invoke(scope: CoroutineScope): String? =
        (viewModel.webViewState.value as WebViewController?)?.webView?.url
}
