package ch.jalnomex.app.shared.analytics

import android.content.Context
import android.content.SharedPreferences
import app.compose2.SubscribePushNotificationsTracking
import app.review.ReviewPrompter
import cc.Shop
import ch.jalnomex.app.auth.domain.AuthDomainRepository
import ch.jalnomex.app.shared.language.LanguageSettings
import ch.jalnomex.app.shared.portal.PortalRepository
import e2.DeviceInfo
import app.analytics.snowplow.DataFlowHolder
import app.analytics.snowplow.SnowplowAppContext
import app.analytics.snowplow.SnowplowBarcodeScannerAction
import app.analytics.snowplow.SnowplowBarcodeScannerEvent
import app.analytics.snowplow.SnowplowContext
import app.analytics.snowplow.SnowplowPermissionDialogEvent
import app.analytics.snowplow.SnowplowPushNotificationAction
import app.analytics.snowplow.SnowplowPushNotificationEvent
import app.analytics.snowplow.SnowplowSearchMetaContext
import app.analytics.snowplow.SnowplowSearchResultType
import app.analytics.snowplow.SnowplowSearchType
import app.analytics.snowplow.SnowplowWebSessionUpdate
import kotlinx.coroutines.flow.MutableStateFlow
import app.displaymode.DisplayModeStore
import ri.getCookieConsent
import app.resume.SuspendAction
import tm.ScreenTrackingProvider
import um.AppLifecycle
import java.util.concurrent.TimeUnit

/**
 * Builds and configures the Snowplow tracker for the current shop and turns typed tracking objects
 * into events. Events are dropped while trackerFlow is empty.
 */
class EventTracker(
    private val portalRepository: PortalRepository,
    private val languageSettings: LanguageSettings,
    private val context: Context,
    private val cookieConsentStorage: DataFlowHolder,
    private val eventSource: ScreenTrackingProvider,
    appLifecycle: AppLifecycle,
    private val userInformationProvider: AuthDomainRepository,
    private val appConfig: DisplayModeStore,
    private val sharedPreferences: SharedPreferences,
    private val notificationManager: SuspendAction,
    private val reviewManager: ReviewPrompter,
    private val deviceInfo: DeviceInfo,
    private val sessionInfo: SnowplowErrorLogger,
) {
    /**
     * Stays null until a tracker has been set up, so every track method before that is a silent
     * no-op.
     */
    val trackerFlow = MutableStateFlow<un.m_2?>(null)

    init {
        (al.g_2.c().b(sl.d_2::class.java) as sl.c_2).c().c(a0.g_2(4, this))
    }

    /**
     * Synchronized so that two callers cannot interleave the remove and re-add of the same tag on
     * one tracker.
     */
    @Synchronized
    fun addContextToTracker(tracker: un.m_2, snowplowContext: SnowplowContext) {
        // Removes any global context under the same name first, so each context name holds one
        // entry rather than piling up duplicates.
        kn.b_2(tracker.a as un.i_2).D(snowplowContext.name)
        val globalContexts = kn.b_2(tracker.a as un.i_2)
        val tag = snowplowContext.name
        val schema = snowplowContext.schema
        val properties = snowplowContext.properties
        globalContexts.C(
            tag,
            co.b_2().also { globalContext ->
                globalContext.a = co.a_2(
                    listOf(fo.a_2(properties, schema))
                )
            }
        )
    }

    /**
     * A blank stored id is reported as null, never as an empty string.
     */
    fun getStoredSessionId(): String? = sharedPreferences.firebaseInstallationId
        .takeIf { it.isNotBlank() }

    /**
     * Rebuilds the tracker for the shop's portal and applies its cookie consent. Trackers left in
     * other namespaces are then removed.
     */
    fun setConsentTrackers(shop: Shop) {
        // Only portal ordinals 0 to 6 are mapped. Any other ordinal throws, so a new portal needs
        // a config here.
        val config = when (shop.portal.ordinal) {
            0 -> SnowplowConfigs.portal0
            1 -> SnowplowConfigs.portal1
            2 -> SnowplowConfigs.portal2
            3 -> SnowplowConfigs.portal3
            4 -> SnowplowConfigs.portal4
            5 -> SnowplowConfigs.portal5
            6 -> SnowplowConfigs.portal6
            else -> throw NoWhenBranchMatchedException()
        }
        val cookieConsent = getCookieConsent(cookieConsentStorage, shop)
        val remoteConfiguration = xn.h_2(config.remoteConfigEndpoint)
        // Without analytics consent the user is anonymised both in the tracker and in the emitter.
        val anonymiseUser = !cookieConsent.analyticsAllowed
        val networkConfiguration = xn.f_2(config.collectorEndpoint, eo.b_2.POST)
        val trackerConfiguration = xn.k().apply {
            a = config.appId
            c = go.a_2.Mobile
            e = go.b_2.OFF
            g = true
            h = false
            i = true
            u0 = listOf(xn.g_2.RESOLUTION, xn.g_2.IS_PORTRAIT, xn.g_2.NETWORK_TYPE)
            j = false
            l = true
            m = false
            n = false
            o = true
            X = true
            Y = false
            Z = false
            t0 = anonymiseUser
            f = sessionInfo
        }
        val bundle = xn.b_2(config.namespace, networkConfiguration)
        bundle.c = trackerConfiguration
        // Sessions time out after 1800 seconds, which is 30 minutes, both in foreground and
        // background.
        val sessionConfiguration = xn.i_2(ho.c_2(1800L, TimeUnit.SECONDS), ho.c_2(1800L, TimeUnit.SECONDS))
        sessionConfiguration.d = c0_2(0, this)
        sessionConfiguration.e = true
        bundle.e = sessionConfiguration
        val emitterConfiguration = xn.d_2()
        emitterConfiguration.h = anonymiseUser
        bundle.f = emitterConfiguration
        val bundles = listOf(bundle)
        val onSetupFinished = b0_2(0, this, shop)
        val configurationProvider = qn.b_2(remoteConfiguration, bundles)
        val onConfigurationFetched = b0_2(4, context, onSetupFinished)
        // Use the cached configuration (merged with the defaults) or the defaults, then refresh from the remote endpoint
        synchronized(configurationProvider) {
            // Loads the cache from disk only the first time, then keeps it on the provider so
            // later calls skip the read.
            if (configurationProvider.d as qn.a_2? == null) {
                val cache = configurationProvider.b as i9.m_2
                var loadedBundle: qn.a_2?
                synchronized(cache) {
                    loadedBundle = cache.d as qn.a_2?
                    if (loadedBundle == null) {
                        cache.v(context)
                        loadedBundle = cache.d as qn.a_2?
                    }
                }
                configurationProvider.d = loadedBundle
            }
            val cachedBundle = configurationProvider.d as qn.a_2?
            if (cachedBundle != null) {
                val defaultBundle = configurationProvider.c as qn.a_2?
                if (defaultBundle != null) {
                    // Fills gaps in the cached bundle from the defaults before it is used.
                    cachedBundle.a(defaultBundle)
                }
                onConfigurationFetched.accept(a6.b_2(configurationProvider.d as qn.a_2?, xn.c_2.CACHED))
            } else {
                val defaultBundle = configurationProvider.c as qn.a_2?
                if (defaultBundle != null) {
                    onConfigurationFetched.accept(a6.b_2(defaultBundle, xn.c_2.DEFAULT))
                }
            }
            // Refreshes from the remote endpoint after the local setup, so the tracker starts
            // without waiting on the network.
            qn.b_2(context, remoteConfiguration, qn.c_2(configurationProvider, context, onConfigurationFetched))
        }
        // Remove the trackers of all other namespaces
        val namespace = config.namespace
        // Only trackers outside this namespace are removed, so the one just set up stays
        // registered.
        wn.a_2.b.keys
            .filter { namespace != it }
            .mapNotNull { wn.a_2.b(it) }
            .forEach { wn.a_2.c(it) }
    }

    fun trackBarcodeScan(tracking: BarcodeScannerTracking) {
        val ean = when (tracking) {
            // Open and scan events carry no EAN. Only success and failure carry one.
            BarcodeScannerOpen, BarcodeScannerScan -> null
            is BarcodeScannerSuccess -> tracking.ean
            is BarcodeScannerFailure -> tracking.ean
            else -> throw NoWhenBranchMatchedException()
        }
        val action = when (tracking) {
            is BarcodeScannerFailure -> SnowplowBarcodeScannerAction.BarcodeScannerFailure
            BarcodeScannerOpen -> SnowplowBarcodeScannerAction.BarcodeScannerOpen
            BarcodeScannerScan -> SnowplowBarcodeScannerAction.BarcodeScannerScan
            is BarcodeScannerSuccess -> SnowplowBarcodeScannerAction.BarcodeScannerSuccess
            else -> throw NoWhenBranchMatchedException()
        }
        val event = SnowplowBarcodeScannerEvent(action, ean).toEvent()
        var searchMeta: SnowplowSearchMetaContext? = null
        // Only success and failure get a search meta context, because open and scan have no search
        // to describe.
        if (tracking != BarcodeScannerScan && tracking != BarcodeScannerOpen) {
            searchMeta = when (tracking) {
                is BarcodeScannerSuccess -> SnowplowSearchMetaContext(
                    if (tracking.fuzzyMatch) {
                        SnowplowSearchType.BARCODE_SCANNER_FUZZY_MATCH
                    } else {
                        SnowplowSearchType.BARCODE_SCANNER_EXACT_MATCH
                    },
                    tracking.ean,
                    null,
                    !tracking.fuzzyMatch
                )
                is BarcodeScannerFailure -> SnowplowSearchMetaContext(
                    SnowplowSearchType.BARCODE_SCANNER_EXACT_MATCH,
                    tracking.ean,
                    SnowplowSearchResultType.NO_RESULTS,
                    true
                )
                else -> throw NoWhenBranchMatchedException()
            }
        }
        if (searchMeta != null) {
            event.a.addAll(
                listOf(fo.a_2(searchMeta.properties, "iglu:ch.jalnomex/search_meta/jsonschema/3-0-0"))
            )
        }
        trackerFlow.value?.let { tracker -> tracker.C().c(event) }
    }

    fun trackPushSubscription(tracking: SubscribePushNotificationsTracking) {
        val action = when (tracking) {
            is ScreenSubmit -> SnowplowPushNotificationAction.PushNotificationSubscriptionSubmit
            is ScreenSkip -> SnowplowPushNotificationAction.PushNotificationSubscriptionSkip
            ScreenComplete -> SnowplowPushNotificationAction.PushNotificationSubscriptionComplete
            ScreenReject -> SnowplowPushNotificationAction.PushNotificationSubscriptionReject
            SystemSettingsSelect -> SnowplowPushNotificationAction.PushNotificationSystemSettingsSelect
            is TopicActivate -> SnowplowPushNotificationAction.PushNotificationTopicActivate
            is TopicDeactivate -> SnowplowPushNotificationAction.PushNotificationTopicDeactivate
            else -> throw NoWhenBranchMatchedException()
        }
        // Ordinal 3 maps to null and is dropped by mapNotNull. A null topic list stays null.
        val topics = tracking.topics?.mapNotNull { topic ->
            when (topic.ordinal) {
                0 -> "liveshopping"
                1 -> "productupdates"
                2 -> "orderstatusupdates"
                3 -> null
                4 -> "dutchauction"
                5 -> "communityblogpagecommentanswer"
                6 -> "communitynewanswertoquestion"
                7 -> "communitynewcommentonproductrating"
                8 -> "communitynewpostindiscussion"
                else -> throw NoWhenBranchMatchedException()
            }
        }
        val snowplowContext: SnowplowContext = SnowplowPushNotificationEvent(action, topics)
        trackerFlow.value?.let { tracker -> tracker.C().c(snowplowContext.toEvent()) }
    }

    fun trackPermissionDialog(tracking: PermissionTracking) {
        val isImpression = tracking is PermissionImpression
        val action = if (isImpression) {
            "permissiondialog_impression"
        } else {
            // Any tracking type other than impression, allowed or denied throws.
            if (tracking !is PermissionAllowed && tracking !is PermissionDenied) {
                throw NoWhenBranchMatchedException()
            }
            "permissiondialog_select"
        }
        // Only camera permission is handled here. Any other permission throws.
        when (tracking.permission) {
            Permission.CAMERA -> {
                val source = when (tracking.source.ordinal) {
                    0 -> "barcode_scanner"
                    1 -> "visual_search"
                    else -> throw NoWhenBranchMatchedException()
                }
                // An impression has no user selection, so selection is null.
                val selection = if (isImpression) {
                    null
                } else {
                    when (tracking) {
                        is PermissionAllowed -> "allow_permission"
                        is PermissionDenied -> "deny_permission"
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                val snowplowContext: SnowplowContext = SnowplowPermissionDialogEvent(action, source, selection)
                trackerFlow.value?.let { tracker -> tracker.C().c(snowplowContext.toEvent()) }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun trackSessionUpdate(updatedSessionId: String) {
        val snowplowContext: SnowplowContext = SnowplowWebSessionUpdate(updatedSessionId)
        trackerFlow.value?.let { tracker -> tracker.C().c(snowplowContext.toEvent()) }
    }

    companion object {
        @JvmStatic
        fun EventTracker.trackAppContext(anonymizeSessionId: Boolean) {
            val pushEnabled = notificationManager.isEnabled()
            val status = notificationManager.getStatus()
            val storedSessionId = getStoredSessionId()
            val sessionId = if (anonymizeSessionId) {
                null
            } else {
                storedSessionId
            }
            // Strips any "-prod" suffix from the version before reporting it.
            val appContext = SnowplowAppContext(status, "26.0.0".replace("-prod", ""), sessionId, pushEnabled)
            // Sent as a global context, so it is attached to every later event from this tracker.
            trackerFlow.value?.let { addContextToTracker(it, appContext) }
        }
    }
}
