/*
 * Provides the app state manager, made once for the app from the application context, a portal
 * repository, a survey preference store and the remote config. Survey stores are unscoped, each
 * built over the shared preferences with a new RandomProvider, but the manager keeps the store it
 * received when it was created.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import app.onboarding3.SurveyPreferenceStore
import app.random.RandomProvider
import app.state.AppStateManager
import ch.jalnomex.app.shared.portal.PortalRepository
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * The onboarding's bindings: the app state, whose steps are chosen from the stored portal, survey
 * and push preferences (and the forced update from the remote config's version gate).
 */
@Module
@InstallIn(SingletonComponent::class)
object OnboardingModule {

    @Provides
    fun surveyPreferenceStore(sharedPreferences: SharedPreferences) =
        SurveyPreferenceStore(sharedPreferences, RandomProvider())

    /**
     * A singleton, so every reader, including callers of GateEntryPoint, sees one state.
     */
    @Provides
    @Singleton
    fun appStateManager(
        @ApplicationContext context: Context,
        portalRepository: PortalRepository,
        surveyPreferenceStore: SurveyPreferenceStore,
        remoteConfig: FirebaseRemoteConfig,
    ) = AppStateManager(context, portalRepository, surveyPreferenceStore, remoteConfig)
}
