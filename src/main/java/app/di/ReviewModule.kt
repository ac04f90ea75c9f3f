/*
 * Builds the review prompter once for the app from shared preferences, the remote config, a new
 * Clock and a PreferencesDataSource, and makes a new review launcher for each injection.
 */
package app.di

import android.content.SharedPreferences
import app.launch.InAppReviewLauncher
import app.review.ReviewPrompter
import app.time.Clock
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import storage.PreferencesDataSource

/**
 * The review prompt: one prompter for the app, so that the events it emits reach the activity
 * that collects them, and the launcher that shows the store's review flow.
 */
@Module
@InstallIn(SingletonComponent::class)
object ReviewModule {

    @Provides
    @Singleton
    fun reviewPrompter(sharedPreferences: SharedPreferences, remoteConfig: FirebaseRemoteConfig) =
        ReviewPrompter(
            sharedPreferences,
            remoteConfig,
            Clock(),
            PreferencesDataSource().apply {
                // The data source gets the same preferences and remote config that the prompter
                // receives directly.
                first = sharedPreferences
                second = remoteConfig
            },
        )

    /** Mode 1 calls the Play review API; mode 0 is the placeholder dialog. */
    @Provides
    fun inAppReviewLauncher() = InAppReviewLauncher(1)
}
