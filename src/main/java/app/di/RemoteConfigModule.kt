/*
 * Creates the remote config once, loaded with the app's XML defaults, and the AppDependencies
 * refresher over it, which runs on Dispatchers.IO. The refresher is also bound as
 * RemoteConfigUpdater. The entry point hands it and the review prompter to code outside injection.
 */
package app.di

import android.content.Context
import app.review.ReviewPrompter
import app.startup.AppDependencies
import com.galaxusapp.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import remoteconfig.RemoteConfigUpdater

/**
 * The remote config and its refresher, built as the hand-expanded graph in this package
 * (SwitchingProvider 3 and 7) builds them. Remote Config is a stand-in (stubs/).
 */
@Module
@InstallIn(SingletonComponent::class)
object RemoteConfigModule {

    /**
     * The defaults are set right after construction, before any injected reader receives the
     * instance.
     */
    @Provides
    @Singleton
    fun remoteConfig(@ApplicationContext context: Context) =
        FirebaseRemoteConfig(context).apply { setDefaultsAsync(R.xml.remote_config_defaults) }

    @Provides
    @Singleton
    fun appDependencies(remoteConfig: FirebaseRemoteConfig) = AppDependencies(Dispatchers.IO, remoteConfig)

    /**
     * Unscoped, yet it returns the singleton AppDependencies, so every RemoteConfigUpdater
     * injection is that one instance.
     */
    @Provides
    fun remoteConfigUpdater(appDependencies: AppDependencies): RemoteConfigUpdater = appDependencies
}

/**
 * Reads the remote config and its readers from the application's graph.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface RemoteConfigEntryPoint {
    fun remoteConfigUpdater(): AppDependencies
    fun reviewPrompter(): ReviewPrompter
}
