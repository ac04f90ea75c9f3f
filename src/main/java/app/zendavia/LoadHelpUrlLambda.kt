package app.zendavia

import ch.jalnomex.app.shop.presentation.webview.WebViewFailed
import app.webbridge.ZendaViaCloseParams

class LoadHelpUrlLambda(
    private val request: ZendaViaCloseParams,
    private val viewModel: ZendaViaViewModel,
    private val caseIndex: Int,
) : suspend () -> Unit {
    /**
     * Both cases route an optional path first; they differ only in how the help assistant is then
     * ended.
     */
    override suspend fun invoke() {
        when (caseIndex) {
            0 -> {
                // A null path skips routing but still ends the assistant below.
                request.path?.let { path ->
                    val uri = checkNotNull(viewModel.urlBuilder.assembleUrl(path, emptyMap())) {
                        "assembleUrl should never fail to return an URL"
                    }
                    viewModel.deeplinkHandler.route(uri)
                }
                // Runs after routing, so the deep link is dispatched before the assistant goes
                // away.
                viewModel.zendaViaStateProvider.dismiss()
            }

            else -> {
                request.path?.let { path ->
                    val uri = checkNotNull(viewModel.urlBuilder.assembleUrl(path, emptyMap())) {
                        "assembleUrl should never fail to return an URL"
                    }
                    viewModel.deeplinkHandler.route(uri)
                }
                // Sets the failed state instead of dismissing, which the fragment treats as a
                // reason to navigate back.
                viewModel.zendaViaStateProvider.state.value = WebViewFailed
            }
        }
    }
}
