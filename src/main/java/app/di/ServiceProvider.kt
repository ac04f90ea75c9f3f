/*
 * Resolves one dependency per providerId, building it on each get() call from objects taken from
 * the AppComponent, the ServiceContainer's own providers and module.host. A case either constructs
 * a fresh object with positional arguments or passes another provider's result through. Ids 2, 7,
 * 14 and 15 all return module.authProvider's AuthDomainRepository. Every provider result is cast
 * to the type its constructor needs, so a mismatched binding throws ClassCastException only when
 * that id is requested. Ids outside 0 through 15 throw AssertionError carrying the id.
 */
package app.di

import actions.ShopActions
import android.content.SharedPreferences
import binding.SessionBinding
import ch.jalnomex.app.auth.data.AuthenticationRepository
import ch.jalnomex.app.auth.domain.AuthDomainRepository
import ch.jalnomex.app.auth.domain.AuthTracker
import ch.jalnomex.app.shared.analytics.AnalyticsHelper
import ch.jalnomex.app.shared.analytics.EventTracker
import ch.jalnomex.app.shared.analytics.SnowplowErrorLogger
import ch.jalnomex.app.shared.language.LanguageSettings
import ch.jalnomex.app.shop.presentation.webview.WebViewStateManager
import config.ConfigBundle
import consent.ConsentStore
import app.analytics.snowplow.DataFlowHolder
import dagger.internal.Preconditions.checkNotNullFromProvides
import datasource.ConsentDataSource
import datasource.RemoteConfigRule
import dispatch.DispatcherProvider
import errors.ErrorHandler
import events.EventSink
import events.UiEvents
import http.Interceptors
import installation.InstallationStore
import intents.IntentLauncher
import javax.inject.Provider
import json.JsonMapper
import kotlinx.coroutines.Dispatchers
import links.PortalLinkResolver
import migration.SettingsMigration
import optional.module.OptionalModuleFacade
import notifications.NotificationHandler
import okhttp3.OkHttpClient
import app.links.DeeplinkRouter
import presentation.MainPresenter
import remoteconfig.RemoteConfig
import retry.RetryPolicy
import routing.ShopRouter
import screens.ScreenState
import storage.PreferencesDataSource
import navigation.NavigationController
import tracking.TrackingOptions
import values.ValueProvider
import web.PaymentProvider
import web.WebConfig
import web.WebConsentHandler
import web.WebDownloader
import webcontent.WebContentRepository

/**
 * providerId is fixed at construction and selects the branch in get(), so one instance stands for
 * one binding.
 */
class ServiceProvider(
    val component: AppComponent,
    val module: ServiceContainer,
    val providerId: Int
) : Provider<Any> {

    // Builds the dependency bound to providerId.
    override fun get(): Any = when (providerId) {
        // Returns a new ScreenState on every call and needs no dependencies.
        0 -> {
            ScreenState()
        }
        
        // Builds an EventTracker from thirteen positional arguments, so their order here must
        // match its parameter list.
        1 -> {
            val repository = component.createPortalRepository()
            val settings = component.apiClientProvider.get() as LanguageSettings
            val context = component.androidModule.context
            val cookieConsentStorage = component.orderProvider.get() as DataFlowHolder
            // A fresh Interceptors, ErrorHandler and TrackingOptions are made here rather than
            // taken from the component, so this tracker shares none of them with other consumers.
            val interceptors = Interceptors()
            val errorHandler = ErrorHandler(4, interceptors)
            val trackingOptions = TrackingOptions()
            val authenticationController = module.networkProvider.get() as AuthDomainRepository
            val settingsStore = component.createSettingsStore()
            val preferences = component.sharedPreferencesProvider.get() as SharedPreferences
            val installationStore = component.checkoutProvider.get() as InstallationStore
            val reviewManager = module.storageProvider.get() as ConsentDataSource
            val cookieStorage = component.cookieStorage()
            // Session storage comes from module.host, not from component, and is wrapped in a
            // SnowplowErrorLogger before it is passed on.
            val sessionStorage = module.host.createSessionStorage()
            val errorLogger = SnowplowErrorLogger(sessionStorage)
            EventTracker(repository, settings, context, cookieConsentStorage, errorHandler, trackingOptions, authenticationController, settingsStore, preferences, installationStore, reviewManager, cookieStorage, errorLogger)
        }
        
        2 -> {
            val authenticationController = module.authProvider.get() as AuthDomainRepository
            authenticationController
        }
        
        // Constructs an AuthDomainRepository directly instead of delegating to authProvider. It
        // mixes component-level pieces with a ConfigBundle filled from module.host.
        3 -> {
            val authenticationRepository = component.deliveryProvider.get() as AuthenticationRepository
            val repository = component.createPortalRepository()
            val sessionStorage = component.createSessionStorage()
            val languageSettings = component.apiClientProvider.get() as LanguageSettings
            val configureAuthentication = module.configureAuthenticationProvider.get() as AuthTracker
            val buildConfig = module.buildConfig()
            val host = module.host
            val hostRepository = host.createPortalRepository()
            val cookieStorage = host.cookieStorage()
            val remoteConfig = host.remoteConfigProvider.get() as RemoteConfig
            val okHttpClient = host.okHttpProvider.get() as OkHttpClient
            // The bundle is filled first to fourth with the host's portal repository, cookie
            // storage, remote config and OkHttpClient.
            val configBundle = ConfigBundle()
            configBundle.first = hostRepository
            configBundle.second = cookieStorage
            configBundle.third = remoteConfig
            configBundle.fourth = okHttpClient
            val interceptors = Interceptors()
            val cookieConsentStorage = component.orderProvider.get() as DataFlowHolder
            val settingsStore = component.createSettingsStore()
            val authenticationController = AuthDomainRepository(authenticationRepository, repository, configureAuthentication, buildConfig, languageSettings, sessionStorage, configBundle, interceptors, cookieConsentStorage, settingsStore)
            authenticationController
        }
        
        // Builds a new AuthTracker on each call, over a new portal repository, cookie storage,
        // session storage and JsonMapper.
        4 -> {
            val repository = component.createPortalRepository()
            val cookieStorage = component.cookieStorage()
            val sessionStorage = component.createSessionStorage()
            val jsonMapper = JsonMapper(26)
            val authTracker = AuthTracker(repository, cookieStorage, sessionStorage, jsonMapper)
            authTracker
        }
        
        // Builds a ConsentDataSource from the component's SharedPreferences and two
        // RemoteConfigRule instances made from module.host's remote config. host and secondHost
        // are two separate reads of module.host.
        5 -> {
            val preferences = component.sharedPreferencesProvider.get() as SharedPreferences
            val host = module.host
            val secondHost = module.host
            val remoteConfig = host.remoteConfigProvider.get() as RemoteConfig
            val remoteConfigRule = RemoteConfigRule(remoteConfig, 0)
            val dispatcherProvider = DispatcherProvider(0)
            val hostPreferences = secondHost.sharedPreferencesProvider.get() as SharedPreferences
            val hostRemoteConfig = secondHost.remoteConfigProvider.get() as RemoteConfig
            val hostRemoteConfigRule = RemoteConfigRule(hostRemoteConfig, 0)
            // The inner PreferencesDataSource holds the host's SharedPreferences as first and the
            // second rule as second.
            val preferencesDataSource = PreferencesDataSource().apply {
                this.first = hostPreferences
                this.second = hostRemoteConfigRule
            }
            val consentDataSource = ConsentDataSource(preferences, remoteConfigRule, dispatcherProvider, preferencesDataSource, OptionalModuleFacade(25))
            consentDataSource
        }
        
        // Assembles a MainPresenter in two steps. First it builds a ShopActions from fourteen
        // collaborators. Then it builds the presenter from the auth controller, a SessionBinding
        // over the tab auth controller, those actions, the WebViewStateManager and the Default
        // dispatcher.
        6 -> {
            val authenticationController = module.authProvider.get() as AuthDomainRepository
            val host = module.host
            val tabAuthenticationController = module.tabAuthenticationProvider.get() as AuthDomainRepository
            val jsonMapper = JsonMapper(26)
            val sessionBinding = SessionBinding(tabAuthenticationController, jsonMapper)
            val analyticsHelper = host.tabStateProvider.get() as AnalyticsHelper
            val analyticsEvents = UiEvents(DispatcherProvider(ValueProvider(14)), analyticsHelper)
            val repository = host.createPortalRepository()
            val linkEvents = UiEvents(8, PortalLinkResolver(13, repository))
            val sessionStorage = host.createSessionStorage()
            val eventTracker = module.analyticsProvider.get() as EventTracker
            // EventSink and IntentLauncher get their target or context by assignment right after
            // construction, before ShopActions receives them.
            val eventSink = EventSink()
            eventSink.target = eventTracker
            // One Dispatchers.Default value is shared by the review source, the payment provider
            // and the presenter, and it is checked for null first.
            val dispatcher = Dispatchers.Default
            checkNotNullFromProvides(dispatcher)
            val reviewManager = module.storageProvider.get() as ConsentDataSource
            val reviewSource = PreferencesDataSource()
            reviewSource.first = dispatcher
            reviewSource.second = reviewManager
            val paymentProvider = PaymentProvider(dispatcher, host.orderProvider.get() as DataFlowHolder)
            val actionRepository = host.createPortalRepository()
            val actionLinkResolver = PortalLinkResolver(13, actionRepository)
            val retryPolicy = RetryPolicy(ErrorHandler(14))
            val context = host.androidModule.context
            val intentLauncher = IntentLauncher()
            intentLauncher.context = context
            val tabManager = module.shopProvider.get() as NavigationController
            val tabSink = EventSink()
            tabSink.target = tabManager
            val shopRouter = module.checkoutProvider.get() as ShopRouter
            // host.webViewProvider must yield an AppVitalsTracker and host.localeProvider a
            // DeeplinkRouter, or these casts throw.
            val appVitalsTracker = host.webViewProvider.get() as AppVitalsTracker
            // authProvider is read a second time here, and whether this result is the same object
            // as the controller at the start of the case depends on that provider.
            val actionAuthenticationController = module.authProvider.get() as AuthDomainRepository
            val deeplinkRouter = host.localeProvider.get() as DeeplinkRouter
            val shopActions = ShopActions(analyticsEvents, linkEvents, sessionStorage, eventSink, reviewSource, paymentProvider, actionLinkResolver, retryPolicy, intentLauncher, tabSink, shopRouter, appVitalsTracker, actionAuthenticationController, deeplinkRouter)
            val webViewStateManager = module.webViewProvider.get() as WebViewStateManager
            val mainPresenter = MainPresenter(authenticationController, sessionBinding, shopActions, webViewStateManager, dispatcher)
            mainPresenter
        }
        
        7 -> {
            val authenticationController = module.authProvider.get() as AuthDomainRepository
            authenticationController
        }
        
        // Builds a NavigationController on the Default dispatcher around the tab auth controller.
        // checkNotNullFromProvides throws NullPointerException if the dispatcher is null.
        8 -> {
            val dispatcher = Dispatchers.Default
            checkNotNullFromProvides(dispatcher)
            val authenticationController = module.tabAuthenticationProvider.get() as AuthDomainRepository
            val navigationController = NavigationController(dispatcher, authenticationController)
            navigationController
        }
        
        // Returns a new ShopRouter and needs no dependencies.
        9 -> {
            ShopRouter()
        }
        
        // Builds a WebViewStateManager from the build config and the NotificationHandler supplied
        // by module.notificationProvider.
        10 -> {
            val buildConfig = module.buildConfig()
            val notificationHandler = module.notificationProvider.get() as NotificationHandler
            val webViewStateManager = WebViewStateManager(buildConfig, notificationHandler)
            webViewStateManager
        }
        
        // Builds a NotificationHandler from the build config alone.
        11 -> {
            val buildConfig = module.buildConfig()
            val notificationHandler = NotificationHandler(buildConfig)
            notificationHandler
        }
        
        // Builds a SettingsMigration over the component's InstallationStore and SharedPreferences.
        12 -> {
            val installationStore = component.checkoutProvider.get() as InstallationStore
            val preferences = component.sharedPreferencesProvider.get() as SharedPreferences
            val settingsMigration = SettingsMigration(installationStore, preferences)
            settingsMigration
        }
        
        // Builds a WebContentRepository from nine collaborators. Most come from module.host; the
        // WebViewStateManager comes from the container's own provider, and the first portal
        // repository and one session storage come from component.
        13 -> {
            val repository = component.createPortalRepository()
            val host = module.host
            val secondHost = module.host
            val remoteConfig = host.remoteConfigProvider.get() as RemoteConfig
            val remoteConfigRule = RemoteConfigRule(remoteConfig, 1)
            val okHttpClient = secondHost.okHttpProvider.get() as OkHttpClient
            val valueProvider = ValueProvider(14)
            // The downloader is given Dispatchers.IO, which checkNotNullFromProvides rejects with
            // NullPointerException if it is null.
            val ioDispatcher = Dispatchers.IO
            checkNotNullFromProvides(ioDispatcher)
            val downloader = WebDownloader(okHttpClient, valueProvider, ioDispatcher)
            val hostRemoteConfig = secondHost.remoteConfigProvider.get() as RemoteConfig
            val consentStore = secondHost.consentProvider.get() as ConsentStore
            val webConfig = WebConfig(hostRemoteConfig, consentStore)
            // Two session storages are built: the host's goes into SessionBinding, and the
            // component's goes straight into the repository.
            val hostSessionStorage = secondHost.createSessionStorage()
            val sessionBinding = SessionBinding(13, hostSessionStorage)
            val sessionStorage = component.createSessionStorage()
            val webViewStateManager = module.webViewProvider.get() as WebViewStateManager
            val hostRepository = secondHost.createPortalRepository()
            val linkResolver = PortalLinkResolver(13, hostRepository)
            // The consent handler reads the host's ConsentStore again, separately from the one
            // inside webConfig. It gets its own UiEvents over the host's OkHttpClient and a fresh
            // ValueProvider.
            val consentHandlerStore = secondHost.consentProvider.get() as ConsentStore
            val consentOkHttpClient = secondHost.okHttpProvider.get() as OkHttpClient
            val consentValueProvider = ValueProvider(14)
            val consentEvents = UiEvents(consentOkHttpClient, consentValueProvider)
            val consentHandler = WebConsentHandler(consentHandlerStore, consentEvents)
            val webContentRepository = WebContentRepository(repository, remoteConfigRule, downloader, webConfig, sessionBinding, sessionStorage, webViewStateManager, linkResolver, consentHandler)
            webContentRepository
        }
        
        14 -> {
            val authenticationController = module.authProvider.get() as AuthDomainRepository
            authenticationController
        }
        
        15 -> {
            val authenticationController = module.authProvider.get() as AuthDomainRepository
            authenticationController
        }
        
        else -> throw AssertionError(providerId)
    }


}
