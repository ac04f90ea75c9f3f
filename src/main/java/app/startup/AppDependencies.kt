package app.startup

import am.RemoteConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow

class AppDependencies(
    val coroutineDispatcher: CoroutineDispatcher,
    val remoteConfig: RemoteConfig
) {
    /**
     * With no replay, late collectors miss earlier events.
     */
    val events = MutableSharedFlow<Unit>()
    /**
     * This exposes the same flow object, not a read-only copy.
     */
    val eventFlow = events
}
