package app.launch

import analytics.ErrorLogger
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.links.DeeplinkRouter
import app.notification.Notification
import app.notifications.NotificationTopic
import app.resume.SuspendAction
import app.review.ReviewPrompter
import app.routing.NotificationTopics
import app.startup.AppDependencies
import app.state.AppStateManager
import app.displaymode.DisplayMode
import ch.jalnomex.app.auth.domain.AuthAction
import ch.jalnomex.app.auth.domain.AuthDomainRepository
import ch.jalnomex.app.auth.domain.AuthFailure
import ch.jalnomex.app.auth.domain.InvalidGrantError
import ch.jalnomex.app.auth.domain.LoginCompletionError
import ch.jalnomex.app.auth.domain.LoginStartError
import ch.jalnomex.app.auth.domain.NoBrowserFoundError
import ch.jalnomex.app.auth.domain.OtherBrowserError
import ch.jalnomex.app.auth.domain.RestoreCredentialsError
import ch.jalnomex.app.auth.domain.StoreCredentialsError
import ch.jalnomex.app.shared.analytics.EventTracker
import ch.jalnomex.app.shared.language.LanguageSettings
import ch.jalnomex.app.shared.portal.PortalRepository
import ch.jalnomex.app.shared.tabs.Tab
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import login.LoginIntent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.net.URI
import navigation.NavigationController

@HiltViewModel
class MainViewModel @Inject constructor(
    val notificationManager: SuspendAction,
    val remoteConfigUpdater: AppDependencies,
    val appStateManager: AppStateManager,
    val languageSettings: LanguageSettings,
    val portalRepository: PortalRepository,
    val notificationTopics: NotificationTopics,
    val eventTracker: EventTracker,
    val oidcIntent: AuthDomainRepository,
    val tabManager: NavigationController,
    val featureFlags: ErrorLogger,
    refreshToken: AuthAction,
    val authentication: AuthDomainRepository,
    val sharedPreferences: SharedPreferences,
    val dgReviewManager: ReviewPrompter,
    val deeplinkHandler: DeeplinkRouter,
) : ViewModel(),
    AuthAction by refreshToken {
    /**
     * Seeded with the manager's state at construction time; later changes appear here only if
     * something copies them in.
     */
    val appState = MutableStateFlow(appStateManager.state.value)

    val loginState = MutableStateFlow(MainActivityUiState())
    val loginStateFlow = loginState.asStateFlow()

    /**
     * These shared flows have no replay, so events emitted while nothing collects are lost.
     */
    val loginEvents = MutableSharedFlow<AuthInProgressEvent>()
    val loginEventFlow = loginEvents.asSharedFlow()

    val loginErrorEvents = MutableSharedFlow<AuthErrorType>()
    val loginErrorFlow = loginErrorEvents.asSharedFlow()

    val navigationEvents = MutableSharedFlow<AppNavigationEvent>()
    val navigationEventFlow = navigationEvents.asSharedFlow()

    /**
     * Nothing is built here until browserLauncher.value is first read.
     */
    val browserLauncher = lazy { "MainActivityViewModel" }
    val deeplinkFlow = deeplinkHandler.deeplinkFlow
    /** Links that open outside the app; MainActivity opens them in the browser. */
    val deeplinkState = deeplinkHandler.appLinks
    val displayMode = MutableStateFlow(DisplayMode.System)

    /** Deep links into the main graph, navigated by MainActivity. */
    val deepLinks = MutableSharedFlow<Uri>()

    /** Each language chosen after the first: MainActivity recreates itself in it. */
    val languageChanges = languageSettings.languageFlow.drop(1)

    /** The review prompter's requests, which MainActivity answers with the in-app review. */
    val reviewRequests = dgReviewManager.eventFlow

    /** The shop's web sessions are dropped when another portal is chosen. */
    val sessionResets = MutableSharedFlow<Unit>()

    val navigateUpEvents = MutableSharedFlow<Unit>()
    val tabSelections = MutableSharedFlow<Int>()
    val titles = MutableSharedFlow<String>()
    val keepScreenOn = MutableStateFlow(false)

    /** True from the onboarding's launch until its result, so that it is launched once per need. */
    var onboardingPending = false

    /** The onboarding closed: the app state is worked out again from what it stored. */
    fun onOnboardingResult(completed: Boolean) {
        onboardingPending = false
        appStateManager.state.value = appStateManager.appState()
    }

    /** The push promo closed: the app's update is checked again (GaldeLixFragment's checkForAppUpdate). */
    fun onGaldeLixFinished() {
        appStateManager.state.value = appStateManager.appState()
    }

    /** The answer of the sign-in (or sign-out) page that MainActivity opened. */
    fun onLoginResult(data: Intent?) {
        viewModelScope.launch { authentication.completeLogin(data) }
    }

    fun fetchRemoteConfiguration() {
        viewModelScope.launch { remoteConfigUpdater.refresh() }
    }

    init {
        viewModelScope.launch {
            appStateManager.state.collect { appState.value = it }
        }

        viewModelScope.launch {
            authentication.loginEvents.collect { loginEvents.emit(AuthInProgressEvent((it as LoginIntent).intent)) }
        }

        // Sign-in failures become the error types that the dialogs show.
        viewModelScope.launch {
            authentication.showToastFlow.collect { handleLoginError(it) }
        }

        // A fetched remote config may move the version gate.
        viewModelScope.launch {
            remoteConfigUpdater.eventFlow.collect { appStateManager.state.value = appStateManager.appState() }
        }

        viewModelScope.launch {
        }

        viewModelScope.launch {
        }

        viewModelScope.launch {
        }

        // Each change from one portal to another resets the shop's web sessions.
        viewModelScope.launch {
            var sessionData = portalRepository.currentPortalFlow.value
            portalRepository.currentPortalFlow.collect {
                if (it != null && sessionData != null && it != sessionData) sessionResets.emit(Unit)
                if (it != null) sessionData = it
            }
        }

        viewModelScope.launch {
        }

        viewModelScope.launch {
        }

        viewModelScope.launch {
        }

        viewModelScope.launch {
        }
    }
    /**
     * Every AuthFailure subtype maps to exactly one AuthErrorType, and the mapped value is always
     * emitted on loginErrorEvents.
     */
    suspend fun handleLoginError(error: AuthFailure) {
        // Both credential storage and restore failures collapse into one error type, so collectors
        // cannot tell them apart.
        val startEndAuth: AuthErrorType = when (error) {
            is LoginStartError -> {
                tabManager.scope.launch { }
                AuthErrorType.LOGIN_FLOW_START_ERROR
            }
            is LoginCompletionError -> {
                tabManager.scope.launch { }
                AuthErrorType.LOGIN_ERROR
            }
            is InvalidGrantError -> AuthErrorType.INVALID_GRANT_ERROR
            is NoBrowserFoundError -> AuthErrorType.NO_SUITABLE_BROWSER
            is OtherBrowserError -> AuthErrorType.ILLEGAL_STATE_BROWSER_ERROR
            is RestoreCredentialsError, is StoreCredentialsError -> AuthErrorType.STORE_RESTORE_CREDENTIALS_ERROR
            // AuthFailure is a Java interface, so the compiler can't see that the cases above are all.
            else -> throw NoWhenBranchMatchedException()
        }
        // emit suspends until every current collector of loginErrorFlow has received the value, so
        // this call can wait on slow collectors.
        loginErrorEvents.emit(startEndAuth)
    }

    /**
     * The intent that started the app goes to the router once each tab's page listens for its
     * deeplinks, which it does not replay: a link that starts the app opens like a later one.
     */
    fun handleStartIntent(intent: Intent) {
        val listeners = deeplinkHandler.showDigiClubCard.subscriptionCount
        val before = listeners.value
        viewModelScope.launch {
            listeners.first { it >= before + Tab.entries.size }
            handleIntent(intent)
        }
    }

    fun handleIntent(intent: Intent) {
        //handle deeplinks
        intent.data?.let { data -> viewModelScope.launch { runCatching { URI(data.toString()) }.getOrNull()?.let { deeplinkHandler.handleIncomingUri(it, null) } } }
        //handle push notifications
        intent.extras?.let { extras ->
            val notificationData = run {
                val title = extras.getString("title")
                val body = extras.getString("body")
                val topicId = extras.getString("notificationTopic")
                // An unknown or missing topic id yields null, so the notification is dropped
                // entirely.
                val topic = NotificationTopic.entries.firstOrNull { it.id == topicId }
                val targetPath = extras.getString("absoluteTargetPath")
                // All four extras must be present; if any is missing no Notification is built,
                // and neither tracking nor routing happens.
                if (title != null && body != null && topic != null && targetPath != null) {
                    Notification(title, body, topic, targetPath)
                } else null
            }
            notificationData?.let { data ->
                //track notification open interaction
                with(eventTracker) {
                    trackNotificationOpen(
                        notificationTitle = data.title,
                        notificationTopicId = data.topic.id,
                        notificationBody = data.body,
                    )
                }
            }
            // Routing runs only when resolveUri returns a non-null Uri; an unresolvable path
            // leaves the open tracked but not navigated.
            notificationData?.let { notificationData ->
                //resolve the notification's target
                notificationTopics.resolveUri(notificationData.path, mapOf())?.let { uri ->
                    viewModelScope.launch { deeplinkHandler.handleIncomingUri(uri, null) }
                }
            }
        }
    }
}
