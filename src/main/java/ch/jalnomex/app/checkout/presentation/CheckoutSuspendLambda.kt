package ch.jalnomex.app.checkout.presentation

import kotlinx.coroutines.CoroutineScope

/**
 * caseIndex 0 collects navigation events, 1 collects the close toggle, and any other value shows
 * the web view while the view lifecycle is at least STARTED.
 */
class CheckoutSuspendLambda(
    private val fragment: CheckoutFragment,
    private val caseIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (caseIndex) {
            // These collections never complete, so each case needs its own coroutine, and their
            // lifetime is bounded by the scope that launches them.
            0 -> fragment.viewModel.navigationFlow.collect(CheckoutFlowCollector2(0, fragment))
            1 -> fragment.viewModel.toggleState.collect(CheckoutFlowCollector2(1, fragment))
            // (out: CheckoutFragment has no showWebView in any version of the tree; its Compose
            // content, CheckoutNewTab, shows the web view)
            else -> Unit
            // else ->
            //     fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            //         fragment.viewModel.webViewFlow.collect { fragment.showWebView(it) }
            //     }
        }
    }
}
