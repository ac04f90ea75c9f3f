/*
 * Binds the preferences DataStore once for the app and builds a visit tracker on it. An entry
 * point exposes both to code outside injection, so every reader of these preferences, the tracker
 * included, goes through the one DataStore instance.
 */
package app.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.settings.SettingsDataStore
import app.time.Clock
import dagger.Module
import dagger.Provides
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import visits.VisitTracker

/**
 * The preferences DataStore that the push promo stores its flag in and the optional update its
 * day, built as the hand-expanded graph in this package (SwitchingProvider 6) builds it: the
 * settings file's one DataStore.
 */
@Module
@InstallIn(SingletonComponent::class)
object GatesModule {

    /**
     * Scoped to the app because androidx DataStore allows only one active instance per file in a
     * process; a second instance over the same file fails when used.
     */
    @Provides
    @Singleton
    fun settingsDataStore(@ApplicationContext context: Context): DataStore<Preferences> =
        with(SettingsDataStore()) { context.preferencesDataStore }

    /**
     * Unscoped: each injection gets a new tracker with its own new Clock, all over the shared
     * DataStore.
     */
    @Provides
    fun visitTracker(dataStore: DataStore<Preferences>) = VisitTracker(Clock(), dataStore)
}

/** The push promo's DataStore and the optional update's stored day from the application's graph. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface GatesEntryPoint {
    fun settingsDataStore(): DataStore<Preferences>
    fun visitTracker(): VisitTracker
}
