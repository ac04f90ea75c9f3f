/*
 * Holds the app-wide dependencies passed to the constructor, thirty providers made by
 * ProviderFactory, and factory methods that assemble composite objects from them. Each factory
 * method pulls what it needs from the providers with get() and casts the result to the concrete
 * type it expects. It then constructs a new object on every call, so a caller that needs one
 * shared instance must keep it. Several methods build on each other: createHttpClient,
 * createLocaleSettings and createRemoteConfigState call createPortalRepository,
 * createLocaleProvider or createSessionStorage rather than reading a provider directly. A provider
 * that yields the wrong type makes the cast throw ClassCastException when that method runs.
 */
package app.di

import adapters.RequestDecorator
import android.content.SharedPreferences
import android.webkit.CookieManager
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import appcontext.AndroidModule
import ch.jalnomex.app.auth.data.AuthenticationDataSource
import ch.jalnomex.app.shared.language.LanguageSettings
import ch.jalnomex.app.shared.portal.PortalRepository
import config.ConfigBundle
import consent.ConsentStore
import dagger.internal.Preconditions.checkNotNullFromProvides
import dispatch.DispatcherProvider
import errors.ErrorHandler
import events.UiEvents
import flows.RemoteConfigUpdateFlow
import headers.HeaderInterceptor
import headers.LanguageHeaderInterceptor
import http.Interceptors
import httpconfig.HttpClientConfig
import java.util.Locale
import json.JsonMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import locale.LocaleStorage
import localization.LocaleProvider
import logging.ErrorLogger
import optional.module.OptionalModuleFacade
import okhttp3.OkHttpClient
import prefs.PreferencesErrorHandler
import prefs.PreferencesFlow
import providers.ProviderFactory
import remoteconfig.RemoteConfig
import remoteconfig.RemoteConfigSource
import retry.RetryPolicy
import sessions.SessionStore
import settings.SettingsStore
import storage.PreferencesDataSource
import tracking.TrackingOptions
import ui.UiEventSource
import updates.RemoteConfigUpdater
import values.ValueProvider

class AppComponent(
    val androidModule: AndroidModule,
    val errorHandler: ErrorHandler,
    val retryPolicy: RetryPolicy,
    val mainDispatcher: DispatcherProvider,
    val localeStorage: LocaleStorage,
    val dateProvider: ValueProvider,
    val remoteConfigSource: RemoteConfigSource,
    val interceptors: Interceptors,
    val jsonMapper: JsonMapper,
    trackingOptions: TrackingOptions,
    secondaryRetryPolicy: RetryPolicy,
    val ioDispatcher: DispatcherProvider,
    optionalModuleFacade: OptionalModuleFacade,
    val uuidProvider: ValueProvider
) : BaseComponent() {

    val self: AppComponent = this


    /**
     * Each provider comes from ProviderFactory.create with this component and an integer key. The
     * keys 0 through 29 each occur exactly once across these thirty fields, and the declaration
     * order does not follow key order.
     */
    val sharedPreferencesProvider = ProviderFactory.create(this, 0)
    val remoteConfigProvider = ProviderFactory.create(this, 3)
    val storageProvider = ProviderFactory.create(this, 2)
    val consentProvider = ProviderFactory.create(this, 5)
    val preferencesProvider = ProviderFactory.create(this, 6)
    val remoteConfigUpdaterProvider = ProviderFactory.create(this, 7)
    val contentStateProvider = ProviderFactory.create(this, 9)
    val tabManagerProvider = ProviderFactory.create(this, 8)
    val analyticsProvider = ProviderFactory.create(this, 4)
    val webViewProvider = ProviderFactory.create(this, 1)
    val authControllerProvider = ProviderFactory.create(this, 11)
    val authConfigProvider = ProviderFactory.create(this, 12)
    val apiClientProvider = ProviderFactory.create(this, 10)
    val bulkStorageProvider = ProviderFactory.create(this, 14)
    val authRepositoryProvider = ProviderFactory.create(this, 16)
    val sessionProvider = ProviderFactory.create(this, 19)
    val cartProvider = ProviderFactory.create(this, 20)
    val accountProvider = ProviderFactory.create(this, 18)
    val userProvider = ProviderFactory.create(this, 17)
    val reviewProvider = ProviderFactory.create(this, 15)
    val productProvider = ProviderFactory.create(this, 21)
    val upsellProvider = ProviderFactory.create(this, 22)
    val checkoutProvider = ProviderFactory.create(this, 13)
    val orderProvider = ProviderFactory.create(this, 23)
    val deliveryProvider = ProviderFactory.create(this, 24)
    val okHttpProvider = ProviderFactory.create(this, 25)
    val tabStateProvider = ProviderFactory.create(this, 26)
    val notificationProvider = ProviderFactory.create(this, 28)
    val localeProvider = ProviderFactory.create(this, 27)
    val featureFlagProvider = ProviderFactory.create(this, 29)

    /**
     * Pairs the WebView CookieManager singleton with the main dispatcher in a new
     * PreferencesDataSource: first holds the cookie manager and second holds the dispatcher.
     */
    fun cookieStorage(): PreferencesDataSource {
        val instance = CookieManager.getInstance()
        val dispatcher = Dispatchers.Main
        // Fails with NullPointerException on a null dispatcher, before the dispatcher is stored.
        checkNotNullFromProvides(dispatcher)
        return PreferencesDataSource().apply {
            first = instance
            second = dispatcher
        }
    }

    /**
     * The portal decorator and the language header interceptor each get their own PortalRepository
     * from separate createPortalRepository calls, so they never share an instance.
     */
    fun createHttpClient(): HttpClientConfig {
        // authRepositoryProvider must yield an OkHttpClient, userProvider an
        // AuthenticationDataSource, and apiClientProvider a LanguageSettings, or the matching cast
        // throws ClassCastException.
        val client = authRepositoryProvider.get() as OkHttpClient
        val requestHeaders = HeaderInterceptor(0)
        val portalRepository = createPortalRepository()
        val portalDecorator = RequestDecorator(5, portalRepository)
        val responseHeaders = HeaderInterceptor(1)
        val authenticationData = userProvider.get() as AuthenticationDataSource
        val authDecorator = RequestDecorator(authenticationData)
        val languageSettings = apiClientProvider.get() as LanguageSettings
        val languageRepository = createPortalRepository()
        val languageHeaders = LanguageHeaderInterceptor(languageSettings, languageRepository)
        val context = androidModule.context
        val contextDecorator = RequestDecorator(4, context)
        return HttpClientConfig(0).apply {
            okHttpClient = client
            requestInterceptor = requestHeaders
            portalInterceptor = portalDecorator
            responseInterceptor = responseHeaders
            authInterceptor = authDecorator
            languageInterceptor = languageHeaders
            contextInterceptor = contextDecorator
        }
    }

    fun createSettingsStore(): SettingsStore {
        return SettingsStore(sharedPreferencesProvider.get() as SharedPreferences)
    }

    fun createUiEvents(): UiEvents {
        return UiEvents(upsellProvider.get() as UiEventSource)
    }

    /**
     * Fills a ConfigBundle in first-to-fourth order with a LocaleProvider, the Locale from
     * authConfigProvider, a second LocaleProvider wrapped in another LocaleProvider, and a new
     * PortalRepository.
     */
    fun createLocaleSettings(): ConfigBundle {
        val localeProvider = createLocaleProvider()
        val deviceLocale = authConfigProvider.get() as Locale
        val fallbackLocaleProvider = createLocaleProvider()
        val wrappedLocaleProvider = LocaleProvider(fallbackLocaleProvider)
        val portalRepository = createPortalRepository()
        return ConfigBundle().apply {
            first = localeProvider
            second = deviceLocale
            third = wrappedLocaleProvider
            fourth = portalRepository
        }
    }

    /**
     * Each call creates a new LocaleProvider over the RemoteConfig from remoteConfigProvider, with
     * its own RetryPolicy.
     */
    fun createLocaleProvider(): LocaleProvider {
        return LocaleProvider(remoteConfigProvider.get() as RemoteConfig, RetryPolicy(28))
    }

    /**
     * Bundles the remote config, a session-storage ErrorLogger, a preferences flow guarded against
     * read errors, and an update flow built from the updater's state and the DataStore.
     */
    fun createRemoteConfigState(): ConfigBundle {
        val remoteConfig = remoteConfigProvider.get() as RemoteConfig
        val sessionStorage = createSessionStorage()
        // Generic type arguments are erased, so this cast checks only that the value is a
        // DataStore. A store of another element type would fail later, when its data is read as
        // Preferences.
        @Suppress("UNCHECKED_CAST")
        val preferences = preferencesProvider.get() as DataStore<Preferences>
        val remoteConfigUpdater = remoteConfigUpdaterProvider.get() as RemoteConfigUpdater
        return ConfigBundle().apply {
            first = remoteConfig
            second = sessionStorage
            val data = preferences.data
            val errorHandler = PreferencesErrorHandler(3, null, 0)
            // catch hands exceptions thrown upstream while reading the DataStore to
            // PreferencesErrorHandler instead of letting them go straight to whoever collects
            // third. The flow is cold, so nothing is read until it is collected.
            third = PreferencesFlow(data.catch(errorHandler), 0)
            // Reuses the same DataStore variable as third, so both bundled flows are built over
            // one store object.
            fourth = RemoteConfigUpdateFlow(2, remoteConfigUpdater.updateState, preferences)
        }
    }

    /**
     * Each call builds a new PortalRepository over the SharedPreferences and ConsentStore that
     * come from their providers.
     */
    fun createPortalRepository(): PortalRepository {
        return PortalRepository(sharedPreferencesProvider.get() as SharedPreferences, consentProvider.get() as ConsentStore)
    }

    /**
     * Each call returns a new ErrorLogger over the SessionStore from storageProvider, with a fresh
     * JsonMapper.
     */
    fun createSessionStorage(): ErrorLogger {
        return ErrorLogger(storageProvider.get() as SessionStore, JsonMapper(25))
    }


}
