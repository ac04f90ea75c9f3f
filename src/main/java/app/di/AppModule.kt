/*
 * Provides app-wide singletons: one SharedPreferences file named by a string resource, the
 * DisplayModeStore built on it, the shared StateHolder and the AppVitalsTracker.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import app.displaymode.DisplayModeStore
import app.shop.routing.StateHolder
import app.state.AppStateManager
import com.galaxusapp.R
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * The bindings of the app's singletons, built as the hand-expanded graph in this package
 * (SwitchingProvider, ServiceProvider, ProviderFactory) builds them.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * The file name comes from resources, so every class injecting this binding shares one
     * preferences file.
     */
    @Provides
    @Singleton
    fun sharedPreferences(@ApplicationContext context: Context): SharedPreferences =
        context.getSharedPreferences(context.getString(R.string.shared_prefs_key), 0)

    /**
     * DisplayModeStore gets that same SharedPreferences instance, so the mode it keeps lives in
     * that file.
     */
    @Provides
    @Singleton
    fun displayModeStore(sharedPreferences: SharedPreferences) = DisplayModeStore(sharedPreferences)

    // The fullscreen view that the web views hand to MainActivity.
    @Provides
    @Singleton
    fun fullscreenViewManager() = StateHolder()

    /**
     * One tracker watches AppStateManager for the whole process.
     */
    @Provides
    @Singleton
    fun appVitalsTracker(appStateManager: AppStateManager) = AppVitalsTracker(appStateManager)
}
