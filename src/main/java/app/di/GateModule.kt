/*
 * Lets code that Hilt does not inject read two singletons by hand: the app state manager and the
 * AppDependencies refresher, the same instances that injected classes receive.
 */
package app.di

import app.startup.AppDependencies
import app.state.AppStateManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The version gate's readers from the application's graph: the app state that the remote config's
 * version gate decides, and the refresher that fetches the remote config.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface GateEntryPoint {
    fun appStateManager(): AppStateManager
    fun remoteConfigUpdater(): AppDependencies
}
