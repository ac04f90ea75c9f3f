/*
 * Sends the app's analytics to Snowplow. setConsentTrackers builds the tracker for one shop portal
 * from a snapshot of cookie consent, publishes it in trackerFlow and attaches the user, app,
 * consent and shop contexts through addContextToTracker. startTracking keeps that tracker and its
 * contexts current by collecting app state flows on one serial dispatcher. The track methods turn
 * UI-level tracking objects into self-describing Snowplow events and send them on whatever tracker
 * trackerFlow holds at that moment, so each of them drops its event while trackerFlow is null.
 */
package ch.jalnomex.app.shared.analytics

import android.content.Context
import android.content.SharedPreferences
import app.compose2.SubscribePushNotificationsTracking
import androidx.core.content.edit
import app.review.ReviewPrompter
import ch.jalnomex.app.auth.domain.AuthDomainRepository
import ch.jalnomex.app.auth.domain.AuthOutcome
import ch.jalnomex.app.auth.domain.AuthState
import ch.jalnomex.app.auth.domain.AuthenticatedResult
import ch.jalnomex.app.auth.domain.AuthenticatedSession
import ch.jalnomex.app.auth.domain.SignedOut
import ch.jalnomex.app.shared.language.LanguageSettings
import ch.jalnomex.app.shared.portal.PortalRepository
import app.portal.config.SessionData
import android.webkit.CookieManager
import com.google.firebase.installations.FirebaseInstallations
import com.snowplowanalytics.snowplow.Snowplow
import com.snowplowanalytics.snowplow.configuration.ConfigurationBundle
import com.snowplowanalytics.snowplow.configuration.EmitterConfiguration
import com.snowplowanalytics.snowplow.configuration.NetworkConfiguration
import com.snowplowanalytics.snowplow.configuration.RemoteConfiguration
import com.snowplowanalytics.snowplow.configuration.SessionConfiguration
import com.snowplowanalytics.snowplow.configuration.TrackerConfiguration
import com.snowplowanalytics.snowplow.controller.TrackerController
import com.snowplowanalytics.snowplow.globalcontexts.GlobalContext
import com.snowplowanalytics.snowplow.network.HttpMethod
import com.snowplowanalytics.snowplow.payload.SelfDescribingJson
import com.snowplowanalytics.snowplow.event.SelfDescribing
import com.snowplowanalytics.snowplow.tracker.DevicePlatform
import com.snowplowanalytics.snowplow.tracker.LogLevel
import com.snowplowanalytics.snowplow.util.TimeMeasure
import app.notifications.NotificationTopic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.analytics.snowplow.ConsentRepository
import app.analytics.snowplow.SnowplowAlertAction
import app.analytics.snowplow.SnowplowAppContext
import app.analytics.snowplow.SnowplowBarcodeScannerAction
import app.analytics.snowplow.SnowplowBarcodeScannerEvent
import app.analytics.snowplow.SnowplowConsentContext
import app.analytics.snowplow.SnowplowContext
import app.analytics.snowplow.SnowplowPermissionDialogEvent
import app.analytics.snowplow.SnowplowPushNotificationAction
import app.analytics.snowplow.SnowplowPushNotificationEvent
import app.analytics.snowplow.SnowplowSearchMetaContext
import app.analytics.snowplow.SnowplowSearchResultType
import app.analytics.snowplow.SnowplowSearchType
import app.analytics.snowplow.SnowplowWebSessionUpdate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import app.displaymode.DisplayModeStore
import mappers.AnalyticsMapper
import ri.cookieConsentFor
import app.resume.SuspendAction
import java.util.concurrent.TimeUnit

/**
 * sessionInfo becomes the tracker's logger delegate, and notificationManager supplies the push
 * state for the app context; the two public repositories are read by code outside this class too.
 */
class EventTracker(
    val portalRepository: PortalRepository,
    private val languageSettings: LanguageSettings,
    private val context: Context,
    private val cookieConsentStorage: ConsentRepository,
    val userInformationProvider: AuthDomainRepository,
    private val appConfig: DisplayModeStore,
    private val sharedPreferences: SharedPreferences,
    private val notificationManager: SuspendAction,
    private val reviewManager: ReviewPrompter,
    private val sessionInfo: SnowplowErrorLogger,
) {
    /**
     * Null until the first Snowplow setup callback in setConsentTrackers sets it;
     * EventTrackerViewModel and every track method here read it at send time, so the setup
     * callback's tracker is the one that receives later events.
     */
    val trackerFlow = MutableStateFlow<TrackerController?>(null)

    /**
     * The id arrives asynchronously, so getStoredSessionId can return null for calls made before
     * the listener runs, and a failed lookup leaves any earlier stored value in place.
     */
    init {
        // Keeps the Firebase installation id where getStoredSessionId reads it.
        FirebaseInstallations.getInstance().id.addOnSuccessListener { id ->
            sharedPreferences.edit { putString("firebaseInstallationId", id) }
        }
    }

    /**
     * Synchronized on this instance so two calls cannot interleave their remove and add, for
     * example one from the setup callback and one from the tracking dispatcher.
     */
    @Synchronized
    fun addContextToTracker(tracker: TrackerController, snowplowContext: SnowplowContext) {
        // Removing the tag first means each context name holds only its latest value, so calling
        // again with the same name replaces the context instead of keeping the old one.
        tracker.globalContexts.remove(snowplowContext.name)
        val globalContexts = tracker.globalContexts
        val tag = snowplowContext.name
        val schema = snowplowContext.schema
        val properties = snowplowContext.properties
        // The context name doubles as the tag, and the single self-describing entity is attached
        // to every event the tracker sends after this point.
        globalContexts.add(
            tag,
            GlobalContext(listOf(SelfDescribingJson(schema, properties)))
        )
    }

    /**
     * Blank values count as missing, so callers only ever get a usable id or null.
     */
    fun getStoredSessionId(): String? = sharedPreferences.firebaseInstallationId
        ?.takeIf { it.isNotBlank() }

    /**
     * Consent is read once per call and baked into the anonymisation flags and the consent
     * context, so a later consent or portal change reaches the tracker only through another call.
     */
    fun setConsentTrackers(shop: SessionData) {
        // Maps the portal enum by declaration position, so adding or reordering portal values
        // changes this mapping, and any position past 6 throws.
        val config = when (shop.portal.ordinal) {
            0 -> AnalyticsEvent.CH_CONFIG
            1 -> AnalyticsEvent.DE_CONFIG
            2 -> AnalyticsEvent.AT_CONFIG
            3 -> AnalyticsEvent.FR_CONFIG
            4 -> AnalyticsEvent.IT_CONFIG
            5 -> AnalyticsEvent.NL_CONFIG
            6 -> AnalyticsEvent.BE_CONFIG
            else -> throw NoWhenBranchMatchedException()
        }
        val cookieConsent = cookieConsentFor(cookieConsentStorage)
        val remoteConfiguration = RemoteConfiguration(config.remoteConfigUrl, HttpMethod.GET)
        // Without analytics (performance) consent the user is anonymised both in the tracker and in
        // the emitter.
        val anonymiseUser = !cookieConsent.performance
        // Events are posted to the portal's default collector endpoint; the remote configuration
        // above can override these defaults.
        val networkConfiguration = NetworkConfiguration(config.defaultEndpoint, HttpMethod.POST)
        val trackerConfiguration = TrackerConfiguration().apply {
            appId = config.defaultAppId
            devicePlatform = DevicePlatform.Mobile
            logLevel = LogLevel.OFF
            userAnonymisation = anonymiseUser
            loggerDelegate = sessionInfo
        }
        val bundle = ConfigurationBundle(config.defaultNamespace, networkConfiguration)
        bundle.trackerConfiguration = trackerConfiguration
        // Both the foreground and the background session timeouts are 1800 seconds, i.e. 30
        // minutes.
        val sessionConfiguration = SessionConfiguration(TimeMeasure(1800L, TimeUnit.SECONDS), TimeMeasure(1800L, TimeUnit.SECONDS))
        // Called by the tracker on each session change. For a cookie string "a=1;
        // .ub.id.x=p0.p1.p2.p3.p4.p5", the second entry matches after trimming, its value after
        // the first '=' is split on dots and index 5 gives "p5"; no cookie, no matching entry or
        // fewer than six parts gives null and nothing is sent.
        sessionConfiguration.onSessionUpdate = {
            // Takes the session id from the web session cookie and hands it to the tracker.
            val cookie = CookieManager.getInstance().getCookie(shop.baseUrl)
            val sessionId = cookie
                ?.split(";")
                ?.firstOrNull { it.trim().startsWith(".ub.id.") }
                ?.substringAfter("=")
                ?.split(".")
                ?.getOrNull(5)
            if (sessionId != null) {
                // Sends through trackerFlow rather than through the tracker whose session changed,
                // and is dropped while trackerFlow is null.
                trackSessionUpdate(sessionId)
            }
        }
        bundle.sessionConfiguration = sessionConfiguration
        val emitterConfiguration = EmitterConfiguration()
        emitterConfiguration.serverAnonymisation = anonymiseUser
        bundle.emitterConfiguration = emitterConfiguration
        val bundles = listOf(bundle)
        // Uses the cached configuration (merged with the defaults) or the defaults, then refreshes
        // from the remote endpoint; each set-up gets the signed-in user's id, publishes its tracker
        // and sends the user, app, consent and shop contexts.
        Snowplow.setup(context, remoteConfiguration, bundles) { (namespaces, _) ->
            for (namespace in namespaces) {
                // Skips any namespace for which Snowplow returns no tracker.
                val tracker = Snowplow.getTracker(namespace) ?: continue
                // The auth state is read once at setup time; later login changes arrive through
                // startTracking's login collector.
                val outcome = authOutcome(userInformationProvider.mutableSessionState.value)
                // Sets the user id only when signed in; a signed-out outcome clears it to null.
                tracker.subject.userId = (outcome as? AuthenticatedResult)?.data?.userId
                // Must come before trackAppContext below, which reads trackerFlow and would
                // otherwise skip this tracker.
                trackerFlow.value = tracker
                addContextToTracker(tracker, AnalyticsMapper.toAuthEvent(outcome, anonymiseUser))
                // The anonymisation flag makes trackAppContext leave the stored installation id
                // out of the app context.
                trackAppContext(anonymiseUser)
                addContextToTracker(tracker, SnowplowConsentContext(cookieConsent.performance, cookieConsent.marketing, cookieConsent.functional))
                // Uses the language and display mode current at setup; startTracking's language
                // collector re-sends this context on later changes.
                addContextToTracker(tracker, AnalyticsMapper.toContextEvent(shop, languageSettings.languageFlow.value, appConfig.displayMode))
            }
        }
        // Remove the trackers of all other namespaces
        val namespace = config.defaultNamespace
        // Runs as soon as Snowplow.setup returns, without waiting for its callback; only the
        // current portal's namespace is kept, so switching portals removes the previous portal's
        // tracker.
        Snowplow.instancedTrackerNamespaces
            .filter { namespace != it }
            .mapNotNull { Snowplow.getTracker(it) }
            .forEach { Snowplow.removeTracker(it) }
    }

    /**
     * Until the scope ends, collects through [AnalyticsEventHandler]: push setting changes (the app
     * context), the portal (its tracker set up again), the review prompt (its action event), the
     * login state, the cookie consent, and the language with the display mode (the shop context).
     * All run on one thread off the main one, so that each emission is handled whole.
     */
    fun startTracking(scope: CoroutineScope) {
        // Limits IO to a parallelism of one, so at most one of the six collectors runs its handler
        // at any moment, although consecutive runs can land on different IO threads.
        val tracking = Dispatchers.IO.limitedParallelism(1)
        // Each collector gets its own AnalyticsEventHandler, and the kind number tells it which
        // flow it reads, so the numbers below must stay in step with that handler.
        fun collect(flow: Flow<*>, kind: Int) = scope.launch(tracking) { flow.collect(AnalyticsEventHandler(this@EventTracker, kind)) }
        collect(notificationManager.changesFlow, 0)
        collect(portalRepository.currentPortalFlow, 1)
        collect(reviewManager.events, 2)
        // Null session states are skipped and the rest are mapped as in setConsentTrackers, so the
        // handler receives AuthOutcome values.
        collect(userInformationProvider.mutableSessionState.filterNotNull().map(::authOutcome), 3)
        collect(cookieConsentStorage.consent.filterNotNull(), 4)
        // The display mode is read once when collection starts, so only language changes re-emit,
        // each paired with that first display mode.
        collect(combine(languageSettings.languageFlow, flow { emit(appConfig.displayMode) }, ::Pair), 5)
    }

    /** Signed in while the session is authenticated, else signed out. */
    private fun authOutcome(state: AuthState?): AuthOutcome =
        if (state is AuthenticatedSession) AuthenticatedResult(state.userInfo) else SignedOut.INSTANCE

    /**
     * Open and scan carry no EAN and no search metadata, while success and failure carry the EAN
     * plus a search_meta entity. For example, BarcodeScannerSuccess(ean, fuzzyMatch = true)
     * becomes a success action with the fuzzy-match search type, no result type and false as the
     * last field.
     */
    fun trackBarcodeScan(tracking: BarcodeScannerTracking) {
        // Any other subtype throws, so a new BarcodeScannerTracking subclass needs a branch in
        // each when in this method.
        val ean = when (tracking) {
            BarcodeScannerOpen.INSTANCE, BarcodeScannerScan.INSTANCE -> null
            is BarcodeScannerSuccess -> tracking.ean
            is BarcodeScannerFailure -> tracking.ean
            else -> throw NoWhenBranchMatchedException()
        }
        val action = when (tracking) {
            is BarcodeScannerFailure -> SnowplowBarcodeScannerAction.BarcodeScannerFailure
            BarcodeScannerOpen.INSTANCE -> SnowplowBarcodeScannerAction.BarcodeScannerOpen
            BarcodeScannerScan.INSTANCE -> SnowplowBarcodeScannerAction.BarcodeScannerScan
            is BarcodeScannerSuccess -> SnowplowBarcodeScannerAction.BarcodeScannerSuccess
            else -> throw NoWhenBranchMatchedException()
        }
        val event = SnowplowBarcodeScannerEvent(action, ean).toSelfDescribingJson()
        var searchMeta: SnowplowSearchMetaContext? = null
        // Matches the null-EAN cases above, so only success and failure reach the when below.
        if (tracking != BarcodeScannerScan.INSTANCE && tracking != BarcodeScannerOpen.INSTANCE) {
            // A failure is recorded as an exact-match search with no results; for a success, the
            // search type and the last field both follow fuzzyMatch.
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
        // The metadata is an entity of this one event only, unlike the global contexts added
        // through addContextToTracker.
        if (searchMeta != null) {
            event.entities.addAll(
                listOf(SelfDescribingJson("iglu:ch.jalnomex/search_meta/jsonschema/3-0-0", searchMeta.properties))
            )
        }
        trackerFlow.value?.let { tracker -> tracker.track(event) }
    }

    /**
     * The topics come from the base class; the Screen and Topic classes in this package hand their
     * topic lists to its constructor.
     */
    fun trackPushSubscription(tracking: SubscribePushNotificationsTracking) {
        val action = when (tracking) {
            is ScreenSubmit -> SnowplowPushNotificationAction.PushNotificationSubscriptionSubmit
            is ScreenSkip -> SnowplowPushNotificationAction.PushNotificationSubscriptionSkip
            DialogComplete.INSTANCE -> SnowplowPushNotificationAction.PushNotificationSubscriptionComplete
            DialogReject.INSTANCE -> SnowplowPushNotificationAction.PushNotificationSubscriptionReject
            OpenSystemSettings.INSTANCE -> SnowplowPushNotificationAction.PushNotificationSystemSettingsSelect
            is TopicActivate -> SnowplowPushNotificationAction.PushNotificationTopicActivate
            is TopicDeactivate -> SnowplowPushNotificationAction.PushNotificationTopicDeactivate
            else -> throw NoWhenBranchMatchedException()
        }
        // Topics are mapped by enum position, position 3 yields null and is dropped, and any
        // position past 8 throws; for example, positions [0, 3, 4] give ["liveshopping",
        // "dutchauction"], and a null topics list stays null.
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
        trackerFlow.value?.let { tracker -> tracker.track(snowplowContext.toSelfDescribingJson()) }
    }

    /**
     * Only camera permission is handled; any other permission, or a subtype other than impression,
     * allowed or denied, throws.
     */
    fun trackPermissionDialog(tracking: PermissionTracking) {
        // An impression sends the impression action and no selection; allowed and denied share the
        // select action and differ only in selection.
        val isImpression = tracking is PermissionImpression
        val action = if (isImpression) {
            "permissiondialog_impression"
        } else {
            if (tracking !is PermissionAllowed && tracking !is PermissionDenied) {
                throw NoWhenBranchMatchedException()
            }
            "permissiondialog_select"
        }
        when (tracking.permission) {
            Permission.CAMERA -> {
                // Depends on AnalyticsSource's declaration order, so adding or reordering sources
                // changes this mapping, and any position past 1 throws.
                val source = when (tracking.source.ordinal) {
                    0 -> "barcode_scanner"
                    1 -> "visual_search"
                    else -> throw NoWhenBranchMatchedException()
                }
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
                trackerFlow.value?.let { tracker -> tracker.track(snowplowContext.toSelfDescribingJson()) }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * A null topic id becomes an empty topic list rather than null; title and body are sent as
     * given.
     */
    fun trackNotificationOpen(notificationTitle: String, notificationTopicId: String?, notificationBody: String) {
        val snowplowContext: SnowplowContext = SnowplowPushNotificationEvent(
            SnowplowPushNotificationAction.PushNotificationOpen,
            listOfNotNull(notificationTopicId),
            notificationTitle,
            notificationBody,
        )
        trackerFlow.value?.let { tracker -> tracker.track(snowplowContext.toSelfDescribingJson()) }
    }

    /**
     * The when has no else branch, so a new Alert value will not compile here until it gets a
     * mapping.
     */
    fun trackAlertImpression(alert: Alert) {
        val snowplowContext: SnowplowContext = when (alert) {
            Alert.AppLinkPortalMismatchAlert -> SnowplowAlertAction()
        }
        trackerFlow.value?.let { tracker -> tracker.track(snowplowContext.toSelfDescribingJson()) }
    }

    /**
     * The session-update hook in setConsentTrackers calls this with the id parsed from the web
     * session cookie.
     */
    fun trackSessionUpdate(updatedSessionId: String) {
        val snowplowContext: SnowplowContext = SnowplowWebSessionUpdate(updatedSessionId)
        trackerFlow.value?.let { tracker -> tracker.track(snowplowContext.toSelfDescribingJson()) }
    }

    /**
     * The onboarding survey's answer or skip, as the survey action that SnowplowSurveyAction and
     * SurveyQuestion describe: one question, the picked answer (if any) with its position and, for
     * OTHER, its free text.
     */
    fun trackOnboardingSurvey(result: SurveyResult, selectedAnswer: SelectedAnswer?) {
        // A null selectedAnswer gives an empty list, so at most one answer is sent; the index
        // fills both the first and third field, and the answer enum itself is not sent.
        val answers = listOfNotNull(selectedAnswer).map {
            app.analytics.snowplow.SelectedAnswer(it.index, it.freeTextAnswer, it.index).fields
        }
        val question = mapOf(
            "surveyQuestionId" to 1,
            "surveyQuestionPositionIndex" to 1,
            "selectedAnswers" to answers,
            "validationError" to null,
        )
        // objectAction is the SurveyResult constant's name in lower case, so renaming a constant
        // changes the value that is sent.
        val properties = mapOf(
            "objectAction" to result.name.lowercase(),
            "surveyId" to "osa-52539-download_intent_v2",
            "questions" to listOf(question),
        )
        // Built from raw maps instead of a SnowplowContext model, so the keys above must match the
        // survey_action 1-0-0 schema by hand.
        val event = SelfDescribing(SelfDescribingJson("iglu:ch.jalnomex/survey_action/jsonschema/1-0-0", properties))
        trackerFlow.value?.let { tracker -> tracker.track(event) }
    }

    companion object {
        @JvmStatic
        fun EventTracker.trackAppContext(anonymizeSessionId: Boolean) {
            // The push state is read at call time, so the context stays as of the last call until
            // startTracking's push-settings collector triggers another.
            val pushEnabled = notificationManager.notificationsEnabled
            val status = notificationManager.countEnabledTypes()
            val storedSessionId = getStoredSessionId()
            // With anonymisation on, the session id is left out even when one is stored.
            val sessionId = if (anonymizeSessionId) {
                null
            } else {
                storedSessionId
            }
            val appContext = SnowplowAppContext(status, "26.0.0".replace("-prod", ""), sessionId, pushEnabled)
            // Does nothing while no tracker is set, which is why setConsentTrackers publishes its
            // tracker before calling this.
            trackerFlow.value?.let { addContextToTracker(it, appContext) }
        }
    }
}
