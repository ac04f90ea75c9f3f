/*
 * Runs one of the EventTracker's long-lived collections, chosen by an integer variant: hub events,
 * app state, screen names, auth state, the user, or appearance combined with a display mode flow.
 * Each collection hands its values to an EventTrackerCollector whose own variant selects the
 * handler. Since collect suspends while its flow stays active, an invocation normally holds its
 * coroutine until cancelled.
 */
package ch.jalnomex.app.shared.analytics

import app.flow.TransformingCollector
import app.coroutine2.SuspendBranch
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import app.async.ResumableLambda

/**
 * Collectors started for [EventTracker]. Variants 2, 5, 7 and 9 run the preceding
 * variant on [Dispatchers.IO].
 */
class TrackingCoroutine(
    private val tracker: EventTracker,
    private val variant: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (variant) {
            0 -> tracker.eventHub.events.collect(EventTrackerCollector(tracker, 0))
            1 -> tracker.appStateProvider.appState.collect(
                SuspendBranch(Ref.ObjectRef<Any?>(), EventTrackerCollector(tracker, 1), 7)
            )
            2 -> withContext(Dispatchers.IO, TrackingCoroutine(tracker, 1))
            3 -> tracker.screenNameManager.screenName.collect(EventTrackerCollector(tracker, 2))
            4 -> {
                val authRepository = tracker.authRepository
                // authRepository is handed to the branch as well as being the source of the
                // collected flow.
                authRepository.authState.collect(
                    TransformingCollector(SuspendBranch(3, EventTrackerCollector(tracker, 3), authRepository), 10)
                )
            }
            5 -> withContext(Dispatchers.IO, TrackingCoroutine(tracker, 4))
            6 -> tracker.userManager.user.collect(
                TransformingCollector(
                    SuspendBranch(Ref.ObjectRef<Any?>(), EventTrackerCollector(tracker, 4), 7),
                    10
                )
            )
            7 -> withContext(Dispatchers.IO, TrackingCoroutine(tracker, 6))
            // combine emits a new Pair from FlowTransform(0) whenever either flow emits, once both
            // have emitted at least once.
            8 -> combine(
                tracker.appearanceStore.appearance,
                flow(ResumableLambda(tracker.displayModeStore, null, 26)),
                FlowTransform(0)
            ).collect(SuspendBranch(Ref.ObjectRef<Any?>(), EventTrackerCollector(tracker, 5), 7))
            else -> withContext(Dispatchers.IO, TrackingCoroutine(tracker, 8))
        }
    }
}
