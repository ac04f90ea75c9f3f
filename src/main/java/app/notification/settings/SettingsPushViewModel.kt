/*
 * Backs the push settings screen, reading the required tab from saved state and computing once
 * which topic sections apply. Live shopping is gated by a remote-config portal list, the auction
 * by the current portal, and community by a feature flag. Toggling a topic writes its preference,
 * tracks it, then syncs the token and re-reads the enabled topics into checkedPushTopics. The
 * permission flow runs through uiState: openNotificationSettings raises the dialog flag, and
 * setNotificationPermissionReply consumes it and recomputes the banner. Tapping the title counts
 * down to fetching the push token, which copyPushToken then puts on the clipboard.
 */
package app.notification.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.SharedPreferences
import android.os.Parcelable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.links.DeeplinkRouter
import app.notifications.NotificationTopic
import app.portal.config.PortalController
import app.portal.config.Region
import app.portal.config.SessionData
import app.push2.pushCommunityBlogCommentAnswerEnabled
import app.push2.pushCommunityNewAnswerToQuestionEnabled
import app.push2.pushCommunityNewCommentOnRatingEnabled
import app.push2.pushCommunityNewPostInDiscussionEnabled
import app.push2.pushDutchAuctionEnabled
import app.push2.pushLiveshoppingEnabled
import app.push2.pushOrderStatusUpdatesEnabled
import app.push2.pushProductUpdatesEnabled
import app.resume.SuspendAction
import ch.jalnomex.app.auth.domain.AuthDomainRepository
import ch.jalnomex.app.auth.domain.AuthenticatedSession
import ch.jalnomex.app.shared.analytics.EventTracker
import ch.jalnomex.app.shared.analytics.OpenSystemSettings
import ch.jalnomex.app.shared.analytics.TopicActivate
import ch.jalnomex.app.shared.analytics.TopicDeactivate
import ch.jalnomex.app.shared.portal.PortalRepository
import ch.jalnomex.app.shared.tabs.Tab
import app.webbridge.PushFeatureRegistry
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.hilt.android.lifecycle.HiltViewModel
import featureflags.FeatureFlagStore
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import settings.AppSettings

@HiltViewModel
class SettingsPushViewModel @Inject constructor(
    val portalRepository: PortalRepository,
    val notificationsManager: SuspendAction,
    val appSettings: AppSettings,
    remoteConfig: FirebaseRemoteConfig,
    portalController: PortalController,
    val sharedPreferences: SharedPreferences,
    val clipboardManager: ClipboardManager,
    val authentication: AuthDomainRepository,
    val eventTracker: EventTracker,
    val featureFlags: FeatureFlagStore,
    val firebaseMessaging: FirebaseMessaging,
    deeplinkHandler: DeeplinkRouter,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    val tabArgs: SettingsPushFragmentArgs
    val mutableUiState: MutableStateFlow<SettingsPushUiState>
    val uiState: StateFlow<SettingsPushUiState>
    /**
     * Computed only in init from the portal flow's value at that moment; a portal that arrives
     * later does not change it.
     */
    val liveShoppingPushesSupported: Boolean
    /**
     * Refreshed from enabledChannels after each topic sync and each permission reply, so it shows
     * what notificationsManager reports rather than the value requested.
     */
    val checkedPushTopics: MutableState<Set<NotificationTopic>>
    val showPermissionBanner: MutableState<Boolean>
    val showDutchAuction: StateFlow<Boolean>
    val showCommunitySection: Boolean
    val isProcessing: MutableState<Boolean>
    /**
     * Title taps still needed before the token is fetched; it is decremented on every tap and
     * never reset.
     */
    var pendingCount: Int
    val isLoggedIn: StateFlow<Boolean>
    val closeScreen: MutableState<Boolean> = mutableStateOf(false)

    init {
        // These checks repeat those in SettingsPushFragmentArgs.fromBundle, but they read from the
        // SavedStateHandle.
        val savedStateHandleContains = savedStateHandle.contains("tab")
        if (!savedStateHandleContains) {
            throw IllegalArgumentException("Required argument \"tab\" is missing and does not have an android:defaultValue")
        }
        if (!Parcelable::class.java.isAssignableFrom(Tab::class.java) && !Serializable::class.java.isAssignableFrom(Tab::class.java)) {
            throw UnsupportedOperationException(Tab::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        val tab = savedStateHandle.get<Tab>("tab")
            ?: throw IllegalArgumentException("Argument \"tab\" is marked as non-null but was passed a null value")
        this.tabArgs = SettingsPushFragmentArgs(tab)
        this.mutableUiState = MutableStateFlow(SettingsPushUiState(false, null, false, null))
        this.uiState = this.mutableUiState.asStateFlow()
        var z2 = false

        val session = portalRepository.currentPortalFlow.value
        val supported: Boolean
        if (session != null) {
            val portal = session.portal
            // Each comma-separated entry is parsed with toIntOrNull and matched against every
            // config's portalId. For example, "12,34" collects the regions of the configs with
            // portalId 12 or 34, while an entry with a space, such as " 34", does not parse and
            // matches no numeric portalId.
            val split = remoteConfig.getString("portals_supporting_liveshopping_pushes").split(",")
            val arrayList = ArrayList<Region>()

            for (elem in split) {
                val portals = portalController.portalConfigs
                val result = LinkedHashMap<Region, SessionData>()

                for ((portalKey, value) in portals) {
                    if (value.portalId == elem.toIntOrNull()) {
                        result[portalKey] = value
                    }
                }

                arrayList.addAll(result.keys)
            }

            // Live-shopping pushes are supported only when the current region is among those
            // collected.
            supported = arrayList.contains(portal)
        } else {
            supported = false
        }

        this.liveShoppingPushesSupported = supported
        this.checkedPushTopics = mutableStateOf(enabledChannels())

        // The banner starts visible only when it was never dismissed and notifications are off.
        if (!this.appSettings.permissionBannerDismissed) {
            if (!this.notificationsManager.notificationsEnabled) {
                z2 = true
            }
        }

        this.showPermissionBanner = mutableStateOf(z2)
        // Starts as false until the portal flow emits; true on the Swiss portal.
        this.showDutchAuction = portalRepository.currentPortalFlow.filterNotNull().map { it.portal == Region.GALAXUS_CH }
            .stateIn(viewModelScope, SharingStarted.Eagerly, false)
        // The flag must be exactly true; a missing key counts as false.
        this.showCommunitySection = this.featureFlags.getFlags()[PushFeatureRegistry.COMMUNITY_PUSH_NOTIFICATIONS] == true
        this.isProcessing = mutableStateOf(false)
        this.pendingCount = 5
        // Deeplinks into this screen's tab close it, for the lifetime of viewModelScope.
        deeplinkHandler.deeplinkFlow.filter { it.tab == tabArgs.tab }.onEach { closeScreen.value = true }
            .launchIn(viewModelScope)
        // isLoggedIn reads true until the login-state flow first emits.
        this.isLoggedIn = authentication.observeLoginState().map { it is AuthenticatedSession }
            .stateIn(viewModelScope, SharingStarted.Eagerly, true)
    }

    /**
     * Asks notificationsManager about every NotificationTopic entry; Iterable.toSet keeps the
     * entries' order.
     */
    fun enabledChannels(): Set<NotificationTopic> {
        val arrayList = ArrayList<NotificationTopic>()
        for (channel in NotificationTopic.entries) {
            if (notificationsManager.isEnabled(channel)) {
                arrayList.add(channel)
            }
        }

        return arrayList.toSet()
    }

    /**
     * Stores the topic's preference, then syncs the token with the enabled topics (which also
     * creates the topics' channels), and reads the checked topics back.
     */
    fun onPushTopicCheckChanged(topic: NotificationTopic, checked: Boolean) {
        when (topic) {
            NotificationTopic.Initial -> sharedPreferences.pushLiveshoppingEnabled = checked
            NotificationTopic.ProductUpdates -> sharedPreferences.pushProductUpdatesEnabled = checked
            NotificationTopic.OrderUpdates -> sharedPreferences.pushOrderStatusUpdatesEnabled = checked
            // App updates have no preference of their own.
            NotificationTopic.AppUpdates -> {}
            NotificationTopic.LiveShopping -> sharedPreferences.pushDutchAuctionEnabled = checked
            NotificationTopic.CommentResponses -> sharedPreferences.pushCommunityBlogCommentAnswerEnabled = checked
            NotificationTopic.NewResponses -> sharedPreferences.pushCommunityNewAnswerToQuestionEnabled = checked
            NotificationTopic.RatingChallenges -> sharedPreferences.pushCommunityNewCommentOnRatingEnabled = checked
            NotificationTopic.PostAndDiscussions -> sharedPreferences.pushCommunityNewPostInDiscussionEnabled = checked
        }
        // Tracking happens before the sync is launched, so it is recorded even if the sync later
        // fails.
        eventTracker.trackPushSubscription(if (checked) TopicActivate(topic) else TopicDeactivate(topic))
        viewModelScope.launch {
            // The preference is written before the sync starts, so the sync sees the new value.
            notificationsManager.syncFirebaseToken(null)
            checkedPushTopics.value = enabledChannels()
        }
    }

    /** The banner's button: asks for the permission first; a refusal opens the system settings. */
    fun openNotificationSettings() {
        mutableUiState.update { it.copy(showNotificationPermissionDialog = true) }
    }

    /**
     * The answer to the permission request, and the permission's state on every resume. A refused
     * request opens the system's notification settings instead.
     */
    fun setNotificationPermissionReply(granted: Boolean) {
        // requested tells a reply to the dialog apart from the plain check made on resume.
        val requested = mutableUiState.value.showNotificationPermissionDialog
        if (requested && !granted) {
            eventTracker.trackPushSubscription(OpenSystemSettings.INSTANCE)
        }
        mutableUiState.update {
            it.copy(showNotificationPermissionDialog = false, openNotificationSettings = requested && !granted)
        }
        // The banner hides only when it was dismissed, or when permission is granted and
        // notifications are enabled. For example, granted with notifications still off keeps it
        // visible, and a refusal always keeps it unless it was dismissed.
        showPermissionBanner.value = !appSettings.permissionBannerDismissed && !(granted && notificationsManager.notificationsEnabled)
        checkedPushTopics.value = enabledChannels()
    }

    /** Tapping the title pendingCount times shows the push token (the debug section). */
    fun titleClicked() {
        // Starting from 5, the fifth tap reaches 0 and fetches the token; every later tap goes
        // negative and fetches it again.
        pendingCount--
        if (pendingCount > 0) return
        // A failed task leaves firebaseToken unchanged.
        firebaseMessaging.token.addOnCompleteListener { task ->
            if (task.isSuccessful) mutableUiState.update { it.copy(firebaseToken = task.result) }
        }
    }

    fun copyPushToken() {
        // Before a token has been fetched, nothing is copied.
        val token = uiState.value.firebaseToken ?: return
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, token))
    }

    fun onLoginClicked() {
        // Runs in viewModelScope, so the call is cancelled when the view model is cleared.
        viewModelScope.launch { authentication.fetchUserData() }
    }
}
