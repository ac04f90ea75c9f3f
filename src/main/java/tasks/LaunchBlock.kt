package tasks

import app.webbridge.PushNotificationTopic
import app.webbridge.SubscriptionStatus
import app.webview.WebViewController
import ch.jalnomex.app.zendavia.ZendaViaFragment
import ch.jalnomex.app.zendavia.ZendaViaViewModel
import kotlinx.coroutines.CoroutineScope
import mapping.pushNotificationTopicToDetail

/**
 * The help assistant's push-topic steps (ZendaViaEventCollector). Kind 15 activates the page's topic from its
 * fragment, with the system's prompt where the permission is undetermined, and tells the page how it ended; kind
 * 18 tells the view model's page a topic's state.
 */
class LaunchBlock(
    private val receiver: Any,
    private val value: Any,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            15 -> {
                val fragment = receiver as ZendaViaFragment
                val result = fragment.pushNotificationsHandler.requestPermission(
                    fragment.requireActivity(),
                    pushNotificationTopicToDetail(value as PushNotificationTopic),
                    fragment::requestNotificationPermission,
                )
                (fragment.viewModel.webViewState.value as WebViewController?)?.secondaryFlow
                    ?.postTopicSubscriptionActivationResult(result)
            }

            else -> ((receiver as ZendaViaViewModel).webViewState.value as WebViewController?)?.secondaryFlow
                ?.postTopicSubscriptionState(value as SubscriptionStatus)
        }
    }
}
