/*
 * Refreshes Firebase remote config off the caller's thread and then signals subscribers through a
 * shared flow.
 */
package app.startup

import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import remoteconfig.RemoteConfigUpdater

class AppDependencies(
    val coroutineDispatcher: CoroutineDispatcher,
    val remoteConfig: FirebaseRemoteConfig
) : RemoteConfigUpdater {
    val events = MutableSharedFlow<Unit>()
    val eventFlow = events

    /**
     * Fetches and activates the remote config on [coroutineDispatcher], then emits to [events].
     */
    override suspend fun refresh() {
        // Tasks.await blocks, so it runs on the given dispatcher; a failed fetch throws here and
        // no event is emitted.
        withContext(coroutineDispatcher) { Tasks.await(remoteConfig.fetchAndActivate()) }
        events.emit(Unit)
    }
}
