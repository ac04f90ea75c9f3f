package app.launch

import android.content.Intent
import android.content.SharedPreferences
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.DataSource
import app.data.SessionSource
import app.flags.StartupFlag
import app.intent.IntentRouter
import app.links.DeeplinkRouter
import app.logging.ErrorLogger
import app.notification.NotificationData
import app.notification.topics.NotificationTopic
import app.payment.flow.ServiceFactory
import app.preferences.AppPreferences
import app.resume.SuspendAction
import app.review.ReviewPrompter
import app.routing.NotificationTopics
import app.routing.PaymentProvider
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
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import navigation.NavigationController

class MainViewModel(
    val notificationManager: SuspendAction,
    val remoteConfigUpdater: AppDependencies,
    val appStateManager: AppStateManager,
    val languageSettings: LanguageSettings,
    val portalRepository: PortalRepository,
    val dataSource: DataSource,
    val intentRouter: IntentRouter,
    val notificationTopics: NotificationTopics,
    val eventTracker: EventTracker,
    val oidcIntent: AuthDomainRepository,
    val tabManager: NavigationController,
    val featureFlags: ErrorLogger,
    refreshToken: AuthAction,
    val dataLoader: PaymentProvider,
    val sessionSource: SessionSource,
    val authentication: AuthDomainRepository,
    val sharedPreferences: SharedPreferences,
    val dgReviewManager: ReviewPrompter,
    val deeplinkHandler: DeeplinkRouter,
    val preferences: AppPreferences,
    val startupFlagA: StartupFlag,
    val startupFlagB: StartupFlag,
) : ViewModel(),
    AuthAction by refreshToken {
    val startupEvents = mutableStateOf(StartupEvents)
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
    val browserLauncher = lazy(ServiceFactory(25))
    val deeplinkFlow = deeplinkHandler.deeplinkFlow
    val displayMode = MutableStateFlow(DisplayMode.System)
    init {
        viewModelScope.launch {
        }

        viewModelScope.launch {
        }

        viewModelScope.launch {
        }

        viewModelScope.launch {
        }

        // This launch is started only when a current portal is already set at construction.
        portalRepository.currentPortalFlow.value?.let { sessionData ->
            viewModelScope.launch {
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
        }
        // emit suspends until every current collector of loginErrorFlow has received the value, so
        // this call can wait on slow collectors.
        loginErrorEvents.emit(startEndAuth)
    }
    fun handleIntent(intent: Intent) {
        //handle deeplinks
        intent.data?.let { data -> viewModelScope.launch { } }
        //handle push notifications
        intent.extras?.let { extras ->
            val notificationData = with(intentRouter) {
                val title = extras.getString("title")
                val body = extras.getString("body")
                val topicId = extras.getString("notificationTopic")
                // An unknown or missing topic id yields null, so the notification is dropped
                // entirely.
                val topic = NotificationTopic.entries.firstOrNull { it.id == topicId }
                val targetPath = extras.getString("absoluteTargetPath")
                // All four extras must be present; if any is missing no NotificationData is built,
                // and neither tracking nor routing happens.
                if (title != null && body != null && topic != null && targetPath != null) {
                    NotificationData(title, body, topic, targetPath)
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
                notificationTopics.resolveUri(notificationData.absoluteTargetPath, mapOf())?.let { uri ->
                    viewModelScope.launch { }
                }
            }
        }
    }
}
