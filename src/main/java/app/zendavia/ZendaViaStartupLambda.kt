package app.zendavia

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import ch.jalnomex.app.zendavia.ZendaViaFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ZendaViaStartupLambda(
    private val fragment: ZendaViaFragment,
    private val caseIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Each case index picks one long-running job; cases 0 and 1 suspend until their flow completes
     * or the scope is cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (caseIndex) {
            0 -> {
                val events = fragment.viewModel.events
                // Branch 0 must pair with the events flow, since the collector casts values to
                // ZendaViaEvent.
                events.collect(ZendaViaEventCollector(fragment, 0))
            }

            1 -> {
                val webViewState = fragment.viewModel.zendaViaState
                webViewState.collect(ZendaViaEventCollector(fragment, 1))
            }

            else -> {
                // Re-runs the block each time the view reaches STARTED and cancels it below that
                // state.
                // Both collectors above, each in its own coroutine.
                fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    launch(block = ZendaViaStartupLambda(fragment, 0))
                    launch(block = ZendaViaStartupLambda(fragment, 1))
                }
            }
        }
    }
}
