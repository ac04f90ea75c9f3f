/*
 * Suspend block that routes a close request's optional path as a deep link, then either dismisses
 * the assistant (case 0) or sets the web view state to failed (any other case). Both cases resolve
 * the path with an empty parameter list and pass the resulting URI to the deep link handler with a
 * null second argument.
 */
package app.zendavia

import ch.jalnomex.app.shop.presentation.webview.WebViewFailed
import app.async.ZendaVia
import app.webbridge.ZendaViaCloseParams
import ch.jalnomex.app.zendavia.ZendaViaViewModel
import kotlinx.coroutines.CoroutineScope

class LoadHelpUrlLambda(
    private val request: ZendaViaCloseParams,
    private val viewModel: ZendaViaViewModel,
    private val caseIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (caseIndex) {
            0 -> {
                // The session ends first, as dismiss() ends it: routing the path closes the
                // assistant, which clears this model and its scope before dismiss() could run.
                viewModel.webViewProvider.removeSession(ZendaVia)
                // A null path skips routing, but the dismiss step below still runs; a non-null
                // path that resolves to null throws IllegalStateException from checkNotNull.
                request.path?.let { path ->
                    val uri = checkNotNull(viewModel.urlAssembler.resolve(path, emptyList())) {
                        "assembleUrl should never fail to return an URL"
                    }
                    viewModel.deeplinkHandler.handleIncomingUri(uri, null)
                }
                viewModel.dismiss()
            }

            else -> {
                request.path?.let { path ->
                    val uri = checkNotNull(viewModel.urlAssembler.resolve(path, emptyList())) {
                        "assembleUrl should never fail to return an URL"
                    }
                    viewModel.deeplinkHandler.handleIncomingUri(uri, null)
                }
                // Unlike case 0, the web view session is not removed here; only the screen state
                // changes.
                viewModel.zendaViaStateProvider.state.value = WebViewFailed
            }
        }
    }
}
