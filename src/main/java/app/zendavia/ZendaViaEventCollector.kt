/*
 * Collector for the fragment's two flows, with the branch fixed at construction: branch 0 reacts
 * to ZendaViaEvent values and any other branch to WebViewScreenState values. A value of the wrong
 * type for its branch throws ClassCastException at the cast. Offline events navigate to the
 * offline screen, and push topic events start LaunchBlock coroutines. Closed, back and failed
 * states pop the back stack, while data events are ignored.
 */
package app.zendavia

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import ch.jalnomex.app.zendavia.ZendaViaFragment
import ch.jalnomex.app.shop.presentation.webview.WebViewBack
import ch.jalnomex.app.shop.presentation.webview.WebViewClosed
import ch.jalnomex.app.shop.presentation.webview.WebViewDataEvent
import ch.jalnomex.app.shop.presentation.webview.WebViewFailed
import ch.jalnomex.app.shop.presentation.webview.WebViewScreenState
import com.galaxusapp.R
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import mapping.pushNotificationTopicToDetail
import tasks.LaunchBlock

// Branch 0 handles help assistant events, any other branch handles web view states.
class ZendaViaEventCollector(
    private val fragment: ZendaViaFragment,
    private val branch: Int,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when (branch) {
            // Exhaustive over the event types handled here; a new ZendaViaEvent subclass must
            // get a case or this stops compiling.
            0 -> when (val event = value as ZendaViaEvent) {
                OfflineEvent -> fragment.findNavController().navigate(ActionOnlyNavDirections(R.id.action_zendaViaFragment_to_offlineFragment))
                is ActivatePushTopicSubscription -> fragment.viewLifecycleOwner.lifecycleScope.launch(block = LaunchBlock(fragment, event.topic, 15))
                is RequestPushTopicSubscriptionState -> {
                    // The permission status is read synchronously from the host activity, so
                    // requireActivity throws if the fragment is detached. Only the follow-up runs
                    // in the view model scope, which outlives the view, whereas activation runs in
                    // the view lifecycle scope and stops with the view.
                    val handler = fragment.pushNotificationsHandler
                    val detail = pushNotificationTopicToDetail(event.topic)
                    val subscriptionState = handler.getPermissionStatus(fragment.requireActivity(), detail)
                    val viewModel = fragment.viewModel
                    viewModel.viewModelScope.launch(block = LaunchBlock(viewModel, subscriptionState, 18))
                }
            }

            else -> when (value as WebViewScreenState) {
                is WebViewDataEvent -> Unit
                WebViewClosed, WebViewBack, WebViewFailed -> fragment.findNavController().popBackStack()
            }
        }
    }
}
