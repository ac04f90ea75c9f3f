/*
 * Resolves the path to a URI through the view model's urlAssembler with no extra parameters and
 * passes it to the deeplink handler with a null second argument.
 */
package webview

import ch.jalnomex.app.zendavia.ZendaViaViewModel
import kotlinx.coroutines.CoroutineScope

/** Opens a shop path the help assistant's page names, as a link into the app (DeeplinkRouter). */
class OpenPathTask(private val viewModel: ZendaViaViewModel, private val path: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If resolve gives null, checkNotNull throws an IllegalStateException and nothing is
        // opened.
        val uri = checkNotNull(viewModel.urlAssembler.resolve(path, emptyList())) { "assembleUrl should never fail to return an URL" }
        viewModel.deeplinkHandler.handleIncomingUri(uri, null)
    }
}
