package app.zendavia

import app.async.ZendaVia
import app.webview.WebViewController
import ch.jalnomex.app.zendavia.ZendaViaViewModel
import ch.jalnomex.app.shop.presentation.webview.WebViewClosed
import kotlinx.coroutines.CoroutineScope

class ZendaViaViewModelLambda(
    private val viewModel: ZendaViaViewModel,
    private val caseIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspend block whose case index picks one view model action: remove the session and mark the
     * web view closed, report offline and emit OfflineEvent, reload the web view, or fetch user
     * data. Any other index fetches portal data.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (caseIndex) {
            0 -> {
                viewModel.webViewProvider.removeSession(ZendaVia)
                viewModel.zendaViaStateProvider.state.value = WebViewClosed
            }

            1 -> {
                viewModel.uiNetworkStateController.notifyOffline()
                val events = viewModel.mutableEvents
                // ZendaViaEventCollector branch 0 turns this event into navigation to the offline
                // screen.
                events.emit(OfflineEvent)
            }

            // A null state or a missing web view makes this a no-op. A non-null state of another
            // type throws at the cast.
            2 -> {
                (viewModel.webViewState.value as WebViewController?)?.webView?.reload()
            }

            3 -> {
                viewModel.authenticationController.fetchUserData()
            }

            else -> {
                viewModel.authenticationController.fetchPortalData()
            }
        }
    }
}
