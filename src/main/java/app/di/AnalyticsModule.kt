/*
 * Provides the app's single EventTracker to Hilt, and exposes it with the consent repository
 * through an entry point. Building the tracker first points Snowplow's collector endpoint at the
 * configured URL. It then hands the tracker its dependencies, with the ErrorLogger wrapped in a
 * SnowplowErrorLogger.
 */
package app.di

import analytics.ErrorLogger
import android.content.Context
import android.content.SharedPreferences
import app.analytics.snowplow.ConsentRepository
import app.displaymode.DisplayModeStore
import app.resume.SuspendAction
import app.review.ReviewPrompter
import ch.jalnomex.app.auth.domain.AuthDomainRepository
import ch.jalnomex.app.shared.analytics.EventTracker
import ch.jalnomex.app.shared.analytics.SnowplowErrorLogger
import ch.jalnomex.app.shared.language.LanguageSettings
import ch.jalnomex.app.shared.portal.PortalRepository
import com.galaxusapp.R
import com.snowplowanalytics.snowplow.Snowplow
import dagger.Module
import dagger.hilt.EntryPoint
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * The event tracker, one for the app (ServiceContainer's analyticsProvider, ServiceProvider 1),
 * with its Snowplow logger around a new error logger.
 */
@Module
@InstallIn(SingletonComponent::class)
object AnalyticsModule {

    @Provides
    @Singleton
    fun eventTracker(
        portalRepository: PortalRepository,
        languageSettings: LanguageSettings,
        @ApplicationContext context: Context,
        consentRepository: ConsentRepository,
        authDomainRepository: AuthDomainRepository,
        displayModeStore: DisplayModeStore,
        sharedPreferences: SharedPreferences,
        suspendAction: SuspendAction,
        reviewPrompter: ReviewPrompter,
        errorLogger: ErrorLogger,
    ): EventTracker {
        // The collector its events go to: the stand-in at the collector_url setting (tests set the
        // system property collector.url).
        Snowplow.collectorEndpoint = System.getProperty("collector.url") ?: context.getString(R.string.collector_url)
        // The endpoint is set before the tracker is constructed, so anything the constructor reads
        // from Snowplow already sees it. System.getProperty returns null when collector.url is
        // unset, so the resource string is the default.
        return EventTracker(
            portalRepository,
            languageSettings,
            context,
            consentRepository,
            authDomainRepository,
            displayModeStore,
            sharedPreferences,
            suspendAction,
            reviewPrompter,
            SnowplowErrorLogger(errorLogger),
        )
    }
}

/** The app's tracker for composables outside Hilt's reach (AnalyticsEvent.BindScreen), and the cookie consent it reads. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AnalyticsEntryPoint {
    /**
     * Code outside Hilt's injection can fetch these through EntryPointAccessors; it gets the same
     * singleton instances that injection hands out.
     */
    fun eventTracker(): EventTracker
    fun consentRepository(): ConsentRepository
}
