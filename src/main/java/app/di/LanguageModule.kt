/*
 * Builds the portal and language objects for the app. Every PortalRepository shares one
 * PortalController, but a new repository is made for each injection. The language settings are
 * built once from the shared preferences, a repository, the provider, the resolver, the remote
 * config refresher and the updater. They keep that wiring for the whole life of the app.
 */
package app.di

import android.content.SharedPreferences
import app.portal.config.PortalController
import ch.jalnomex.app.shared.language.LanguageSettings
import ch.jalnomex.app.shared.portal.PortalRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import languageprovider.LanguageProvider
import languageprovider.PortalLanguages
import languageresolution.LanguageResolver
import languageupdate.LanguageUpdater
import languageupdate.LanguageUpdaterStandIn
import remoteconfig.RemoteConfigUpdater

/**
 * The bindings of the portal and language settings, built as the hand-expanded graph in this
 * package (SwitchingProvider 5 and 10, AppComponent.createPortalRepository) builds them.
 */
@Module
@InstallIn(SingletonComponent::class)
object LanguageModule {

    /**
     * The one controller behind every repository, so all repositories work with the same
     * controller instance.
     */
    @Provides
    @Singleton
    fun portalController() = PortalController()

    // A new repository for each injection, as createPortalRepository makes one on every call.
    @Provides
    fun portalRepository(sharedPreferences: SharedPreferences, portalController: PortalController) =
        PortalRepository(sharedPreferences, portalController)

    @Provides
    fun languageProvider() = LanguageProvider(PortalLanguages())

    /**
     * Receives its own new repository, not the one that the language settings receive.
     */
    @Provides
    fun languageResolver(portalRepository: PortalRepository) = LanguageResolver(portalRepository)

    // Stand-in (stubs/): the shop's backend is not reachable here.
    @Provides
    @Singleton
    fun languageUpdater(): LanguageUpdater = LanguageUpdaterStandIn()

    /**
     * Its arguments are fixed when it is first created, so the repository and resolver it gets
     * then are the ones it keeps; its background work is handed Dispatchers.IO.
     */
    @Provides
    @Singleton
    fun languageSettings(
        sharedPreferences: SharedPreferences,
        portalRepository: PortalRepository,
        languageProvider: LanguageProvider,
        languageResolver: LanguageResolver,
        remoteConfigUpdater: RemoteConfigUpdater,
        languageUpdater: LanguageUpdater,
    ) = LanguageSettings(
        sharedPreferences,
        Dispatchers.IO,
        portalRepository,
        languageProvider,
        languageResolver,
        remoteConfigUpdater,
        languageUpdater
    )
}
