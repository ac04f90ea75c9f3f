/*
 * Builds the object for one index of a ComponentRegistry. get() switches on index and constructs a
 * view model or helper from dependencies taken from AppComponent, ServiceContainer and the
 * registry. Every call to get() constructs anew, so caching happens only where the registry wraps
 * the factory in DoubleCheck. Provider results are cast to the expected type where they are used,
 * and registry builders such as createRequestConfig or createSettingsStore add fresh instances per
 * call. Indices 20 to 23 hand the factory itself to holder classes, and any index outside 0 to 23
 * throws AssertionError.
 */
package app.di

import actions.PortalTabViewModel
import android.content.ClipboardManager
import android.content.SharedPreferences
import android.telephony.TelephonyManager
import app.async.LazyState
import app.async.WebViewManager
import app.continuation.SettingsLanguageViewModel
import app.coroutine2.DispatchGuard
import app.country.CountryProvider
import app.dispatch.Dispatcher
import app.flow.ConfigSource
import app.zendavia.ZendaViaViewModel
import app.launch.MainViewModel
import app.links.DeeplinkRouter
import app.notification.settings.SettingsPushViewModel
import app.offline.OfflineViewModel
import app.onboarding.OnboardingViewModel
import app.onboarding2.OnboardingRegionViewModel
import app.onboarding3.OnboardingSurveyViewModel
import app.platform.compat.ValueHolder
import app.galdelix.GaldeLixViewModel
import app.resume.SuspendAction
import app.review.AppLinkTabResolver
import app.review.ReviewPrompter
import app.search.VisualSearchViewModel
import app.shop.routing.RoutingTable
import app.shop.routing.ShopViewModel
import app.startup.AppDependencies
import ch.jalnomex.app.auth.domain.AuthAction
import ch.jalnomex.app.auth.domain.AuthDomainRepository
import ch.jalnomex.app.checkout.presentation.CheckoutViewModel
import ch.jalnomex.app.shared.analytics.EventTracker
import ch.jalnomex.app.shared.analytics.EventTrackerViewModel
import ch.jalnomex.app.shared.language.LanguageSettings
import ch.jalnomex.app.shop.presentation.webview.WebViewModel
import ch.jalnomex.app.shop.presentation.webview.WebViewStateManager
import ch.jalnomex.app.shop.presentation.webview.WebViewTabViewModel
import client.ClientAdapter
import client.RequestOptions
import config.ConfigRepository
import core.LanguageSource
import core.PaymentProvider
import core.TabResolverAdapter
import dagger.internal.Provider
import featureflags.FeatureFlagStore
import flags.Flags
import holders.Placeholder
import keys.ContextKey
import navigation.NavigationController
import okhttp3.OkHttpClient
import portal.PortalController
import prefs.PreferenceStore
import remote.RemoteSource
import retry.RetryPolicy
import screen.ScreenState
import session.SessionWrapper
import sharedprefs.PreferencesWrapper
import storage.CookieStore
import survey.SurveyProvider
import updates.UpdateCheck

/**
 * Implements dagger's Provider so the registry can pass it to DoubleCheck. The index is fixed at
 * construction and chooses what get() produces.
 */
class ProviderFactory(
    val component: AppComponent,
    val parentComponent: ServiceContainer,
    val registry: ComponentRegistry,
    val index: Int
) : Provider<Any> {
    /**
     * Named arguments are evaluated in the order they are written, so providers are queried in
     * that order. A provider returning another type throws ClassCastException before the object is
     * built.
     */
    override fun get(): Any = when (index) {
        // Receives registry.handle, so it shares the registry's SavedStateHandle with the other
        // objects this registry builds. portalRepository is wrapped in ValueHolder with the
        // constant 13 as given.
        0 -> CheckoutViewModel(
            router = parentComponent.shopProvider.get() as NavigationController,
            requestConfig = registry.createRequestConfig(),
            deeplinkRouter = parentComponent.productProvider.get() as DeeplinkRouter,
            errorLogger = component.createSessionStorage(),
            portalRepository = ValueHolder(13, parentComponent.host.createPortalRepository()),
            webViewManager = parentComponent.configProvider.get() as WebViewManager,
            authRepository = parentComponent.authProvider.get() as AuthDomainRepository,
            savedStateHandle = registry.handle
        )
        // Builds two registry objects per call: a new request config and a downloader. The
        // downloader queries the system DownloadManager, so this branch needs a context that
        // provides that service.
        1 -> ZendaViaViewModel(
            requestConfig = registry.createRequestConfig(),
            webViewManager = parentComponent.configProvider.get() as WebViewManager,
            errorLogger = component.createSessionStorage(),
            deeplinkRouter = parentComponent.productProvider.get() as DeeplinkRouter,
            downloadedFilesHandler = parentComponent.webViewProvider.get() as WebViewStateManager,
            authRepository = parentComponent.authProvider.get() as AuthDomainRepository,
            buildConfig = parentComponent.buildConfig(),
            brazeManager = parentComponent.notificationProvider.get() as ConfigSource,
            navigateToShop = parentComponent.orderProvider.get() as ScreenState,
            artifactDownloader = registry.createDownloader(),
            savedStateHandle = registry.handle
        )
        // The widest branch, mixing component and parentComponent providers with objects built on
        // the spot, including a new AppRequestConfig and a SettingsStore wrapped in
        // RequestOptions. cookieStorage() is called once for ClientAdapter and once for
        // PaymentProvider. Two arguments get Placeholder(0).
        2 -> MainViewModel(
            dataFlowHolder = component.checkoutProvider.get() as SuspendAction,
            sessionManager = component.remoteConfigUpdaterProvider.get() as AppDependencies,
            scope = component.authConfigProvider.get() as RetryPolicy,
            languageSettings = component.webViewProvider.get() as LanguageSettings,
            getDisplayModeUseCase = component.createPortalRepository(),
            getPreferredLanguageUseCase = ClientAdapter(component.cookieStorage()),
            getUserConsentUseCase = Flags(16),
            appRequestConfig = registry.createRequestConfig(),
            analyticsRecorder = parentComponent.analyticsProvider.get() as EventTracker,
            storageKeyValueStore = parentComponent.searchProvider.get() as AuthDomainRepository,
            navigation = parentComponent.shopProvider.get() as NavigationController,
            errorLogger = component.createSessionStorage(),
            authStateFlow = parentComponent.userProvider.get() as AuthAction,
            paymentProvider = PaymentProvider(component.cookieStorage(), component.consentProvider.get() as PortalController),
            settingsStore = RequestOptions(18, component.createSettingsStore()),
            httpClient = parentComponent.accountProvider.get() as AuthDomainRepository,
            sharedPreferences = component.sharedPreferencesProvider.get() as SharedPreferences,
            reviewPrompter = parentComponent.storageProvider.get() as ReviewPrompter,
            deeplinkRouter = parentComponent.productProvider.get() as DeeplinkRouter,
            getCookieUseCase = component.preferencesProvider.get() as PreferenceStore,
            mainDispatcher = Placeholder(0),
            searchProvider = Placeholder(0)
        )
        // Needs only two parentComponent providers and no saved state.
        3 -> OfflineViewModel(
            brazeManager = parentComponent.notificationProvider.get() as ConfigSource,
            deeplinkRouter = parentComponent.productProvider.get() as DeeplinkRouter
        )
        // Takes nothing but the registry's SavedStateHandle.
        4 -> OnboardingViewModel(
            savedStateHandle = registry.handle
        )
        // Reads the TelephonyManager from the app context on every call and pairs it with Flags(1)
        // in a CookieStore. It also builds a fresh SettingsStore through the registry.
        5 -> OnboardingRegionViewModel(
            googleTagManagerHelper = component.consentProvider.get() as PortalController,
            settingsRepository = CookieStore(component.androidModule.context.getSystemService(android.content.Context.TELEPHONY_SERVICE) as TelephonyManager, Flags(1)),
            trackUserInteractionUseCase = registry.createSettingsStore(),
            getPreferredLanguageUseCase = component.webViewProvider.get() as LanguageSettings,
            addAnalyticsContextUseCase = component.createLocaleSettings()
        )
        // Casts analyticsProvider to EventTracker and checkoutProvider to SuspendAction; either
        // mismatch throws here.
        6 -> SurveyProvider(
            portalRepository = parentComponent.analyticsProvider.get() as EventTracker,
            brazeWrapper = component.checkoutProvider.get() as SuspendAction
        )
        7 -> OnboardingSurveyViewModel(
            sharedPreferences = component.sharedPreferencesProvider.get() as SharedPreferences,
            applicationComponent = parentComponent.analyticsProvider.get() as EventTracker
        )
        // Builds a nested LazyState whose ConfigRepository wraps the shared preferences in
        // PreferencesWrapper. authProvider, productProvider and preferencesProvider are each
        // queried twice in this branch, and sessionManager gets Placeholder(0).
        8 -> CountryProvider(
            sessionManager = Placeholder(0),
            httpClient = component.preferencesProvider.get() as PreferenceStore,
            errorLogger = parentComponent.productProvider.get() as DeeplinkRouter,
            remoteConfigManager = LazyState(
                dispatcher = parentComponent.notificationProvider.get() as ConfigSource,
                getErrorLoggerUseCase = ConfigRepository(
                    sharedPreferences = PreferencesWrapper(component.sharedPreferencesProvider.get() as SharedPreferences),
                    repository = parentComponent.authProvider.get() as AuthDomainRepository,
                    preferences = component.preferencesProvider.get() as PreferenceStore
                ),
                portalRepository = parentComponent.authProvider.get() as AuthDomainRepository,
                context = component.createRemoteConfigState(),
                sharedPreferences = parentComponent.productProvider.get() as DeeplinkRouter
            )
        )
        // Uses the same router, analytics and deeplink providers as other branches but takes no
        // saved state.
        9 -> GaldeLixViewModel(
            router = parentComponent.shopProvider.get() as NavigationController,
            featureFlagStore = parentComponent.accountProvider.get() as AuthDomainRepository,
            analyticsRecorder = parentComponent.analyticsProvider.get() as EventTracker,
            dataFlowHolder = component.checkoutProvider.get() as SuspendAction,
            preferences = component.preferencesProvider.get() as PreferenceStore,
            deeplinkRouter = parentComponent.productProvider.get() as DeeplinkRouter
        )
        // Depends only on the analytics provider.
        10 -> EventTrackerViewModel(
            eventTracker = parentComponent.analyticsProvider.get() as EventTracker
        )
        // Calls createSettingsStore twice, so the CookieStore and the RequestOptions each wrap a
        // different SettingsStore instance.
        11 -> DispatchGuard(
            settingsStore = CookieStore(19, component.createSettingsStore()),
            httpClient = RequestOptions(18, component.createSettingsStore()),
            deeplinkRouter = parentComponent.productProvider.get() as DeeplinkRouter,
            savedStateHandle = registry.handle
        )
        // Takes UI events built by a component method rather than by a provider, plus the upsell
        // provider cast to FeatureFlagStore.
        12 -> UpdateCheck(
            eventTracker = component.createUiEvents(),
            userConsentStore = component.upsellProvider.get() as FeatureFlagStore,
            deeplinkRouter = parentComponent.productProvider.get() as DeeplinkRouter
        )
        // Both portalRepository and storageKeyValueStore are built by component methods on this
        // call.
        13 -> SettingsLanguageViewModel(
            portalRepository = component.createPortalRepository(),
            storageKeyValueStore = component.createLocaleProvider(),
            languageSettings = component.webViewProvider.get() as LanguageSettings,
            deeplinkRouter = parentComponent.productProvider.get() as DeeplinkRouter,
            savedStateHandle = registry.handle
        )
        // Constructs its own Dispatcher and fetches the ClipboardManager from the app context each
        // time. PaymentProvider here takes remoteConfigProvider, whereas branch 2 passes
        // cookieStorage().
        14 -> SettingsPushViewModel(
            preferenceStore = component.createPortalRepository(),
            dataFlowHolder = component.checkoutProvider.get() as SuspendAction,
            everFoundClient = Dispatcher(),
            paymentProvider = PaymentProvider(component.remoteConfigProvider.get() as RemoteSource, component.consentProvider.get() as PortalController),
            sharedPreferences = component.sharedPreferencesProvider.get() as SharedPreferences,
            clipboard = component.androidModule.context.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as ClipboardManager,
            httpClient = parentComponent.accountProvider.get() as AuthDomainRepository,
            analyticsRecorder = parentComponent.analyticsProvider.get() as EventTracker,
            settingsStore = component.createUiEvents(),
            deeplinkRouter = parentComponent.productProvider.get() as DeeplinkRouter,
            savedStateHandle = registry.handle
        )
        // LanguageSource combines the language settings, a SessionWrapper over a new locale
        // provider and new locale settings. The branch also builds a fresh SettingsStore.
        15 -> PortalTabViewModel(
            portalRepository = component.createPortalRepository(),
            googleAnalyticsWrapper = component.consentProvider.get() as PortalController,
            languageSourceWrapper = LanguageSource(component.webViewProvider.get() as LanguageSettings, SessionWrapper(component.createLocaleProvider()), component.createLocaleSettings()),
            remoteConfig = registry.createSettingsStore(),
            deeplinkRouter = parentComponent.productProvider.get() as DeeplinkRouter,
            savedStateHandle = registry.handle
        )
        // apolloClient is a RequestOptions whose client property is set after construction through
        // apply. This attaches the OkHttpClient from featureFlagProvider before ShopViewModel
        // receives it.
        16 -> ShopViewModel(
            router = parentComponent.shopProvider.get() as NavigationController,
            deviceStorage = CookieStore(component.reviewProvider.get() as ContextKey),
            apolloClient = RequestOptions(7, false).apply { client = component.featureFlagProvider.get() as OkHttpClient },
            appRequestConfig = registry.createRequestConfig(),
            authRepository = parentComponent.accountProvider.get() as AuthDomainRepository,
            savedStateHandle = registry.handle,
            deeplinkRouter = parentComponent.productProvider.get() as DeeplinkRouter,
            brazeManager = parentComponent.notificationProvider.get() as ConfigSource,
            downloadedFilesHandler = parentComponent.webViewProvider.get() as WebViewStateManager
        )
        // Takes only the router and the registry's SavedStateHandle.
        17 -> WebViewTabViewModel(
            router = parentComponent.shopProvider.get() as NavigationController,
            savedStateHandle = registry.handle
        )
        18 -> VisualSearchViewModel(
            webViewManager = parentComponent.configProvider.get() as WebViewManager,
            preferenceStore = component.preferencesProvider.get() as PreferenceStore,
            deeplinkRouter = parentComponent.productProvider.get() as DeeplinkRouter,
            savedStateHandle = registry.handle
        )
        // Builds a new request config and a new downloader per call and queries accountProvider
        // twice. It reaches through parentComponent.host for the remote config behind the tab
        // resolver.
        19 -> WebViewModel(
            router = parentComponent.shopProvider.get() as NavigationController,
            getCurrentDateString = component.createSessionStorage(),
            httpClient = parentComponent.accountProvider.get() as AuthDomainRepository,
            deviceStorage = CookieStore(parentComponent.accountProvider.get() as AuthDomainRepository, Flags(26)),
            brazeManager = parentComponent.notificationProvider.get() as ConfigSource,
            appRequestConfig = registry.createRequestConfig(),
            deeplinkRouter = parentComponent.productProvider.get() as DeeplinkRouter,
            downloadedFilesHandler = parentComponent.webViewProvider.get() as WebViewStateManager,
            viewModelTabResolver = TabResolverAdapter(AppLinkTabResolver(parentComponent.host.remoteConfigProvider.get() as RemoteSource, 1)),
            navigateToShop = parentComponent.orderProvider.get() as ScreenState,
            artifactDownloader = registry.createDownloader(),
            uspsAssistant = parentComponent.checkoutProvider.get() as RoutingTable,
            savedStateHandle = registry.handle,
            webViewManager = parentComponent.configProvider.get() as WebViewManager
        )
        // Indices 20 to 23 pass this factory to a holder. The registry wraps these in DoubleCheck,
        // so each holder is built once per registry.
        20 -> ConfigHolder(this)
        21 -> SessionHolder(this)
        22 -> NetworkHolder(this)
        23 -> StorageHolder(this)
        else -> throw AssertionError(index)
    }
}
