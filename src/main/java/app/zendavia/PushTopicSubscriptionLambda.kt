/*
 * Suspend block that emits one push topic event on the view model's mutable event stream: an
 * activation event for case 0, or a status request for any other case. ZendaViaEventCollector
 * branch 0 handles both kinds.
 */
package app.zendavia

import kotlinx.coroutines.CoroutineScope
import app.webbridge.PushNotificationTopic
import ch.jalnomex.app.zendavia.ZendaViaViewModel

class PushTopicSubscriptionLambda(
    private val viewModel: ZendaViaViewModel,
    private val topic: PushNotificationTopic,
    private val caseIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (caseIndex) {
            0 -> {
                val events = viewModel.mutableEvents
                events.emit(ActivatePushTopicSubscription(topic))
            }

            else -> {
                val events = viewModel.mutableEvents
                events.emit(RequestPushTopicSubscriptionState(topic))
            }
        }
    }
}
