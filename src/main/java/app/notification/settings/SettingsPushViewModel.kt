package app.notification.settings

import android.content.ClipboardManager
import android.content.SharedPreferences
import android.os.Parcelable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.jalnomex.app.auth.domain.Authentication
import ch.jalnomex.app.shared.analytics.EventTracker
import ch.jalnomex.app.shared.portal.PortalRepository
import ch.jalnomex.app.shared.tabs.Tab
import ch.jalnomex.app.shop.presentation.webview.WebViewFlowCollector
import deeplink.DeeplinkHandler
import deeplinkflow.DeeplinkCollector
import deeplinkflow.DeeplinkFilter
import app.webbridge.PushFeatureRegistry
import features.FeatureFlags
import app.flow.FlowMapper
import java.io.Serializable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.stateIn
import notificationchannels.NotificationChannel
import notifications.NotificationsManager
import payment.PaymentProvider
import portals.Portal
import portals.SessionData
import settings.AppSettings

class SettingsPushViewModel(
    val portalRepository: PortalRepository,
    val notificationsManager: NotificationsManager,
    val appSettings: AppSettings,
    paymentProvider: PaymentProvider,
    val sharedPreferences: SharedPreferences,
    val clipboardManager: ClipboardManager,
    val authentication: Authentication,
    val eventTracker: EventTracker,
    val featureFlags: FeatureFlags,
    deeplinkHandler: DeeplinkHandler,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    val tabArgs: SettingsPushFragmentArgs
    val mutableUiState: MutableStateFlow<SettingsPushUiState>
    val uiState: StateFlow<SettingsPushUiState>
    val liveShoppingPushesSupported: Boolean
    val availableTabs: MutableState<Set<NotificationChannel>>
    val showPermissionBanner: MutableState<Boolean>
    val pushEnabledState: StateFlow<Boolean>
    val communityPushEnabled: Boolean
    val isProcessing: MutableState<Boolean>
    var pendingCount: Int
    val notificationsEnabledState: StateFlow<Boolean>

    init {
        // Same checks as the fragment args parser, so a missing, unsupported or null tab fails the
        // view model early.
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
        // Start with no dialog, no token and no pending navigation.
        this.mutableUiState = MutableStateFlow(SettingsPushUiState(false, null, false, null))
        this.uiState = this.mutableUiState.asStateFlow()
        var z2 = false

        // Live-shopping pushes need a current portal; without one they are treated as unsupported.
        val session = portalRepository.currentPortalFlow.value
        val supported: Boolean
        if (session != null) {
            val portal = session.portal
            // The remote config holds comma-separated portal ids. For "3,7" every registry portal
            // whose portalId is 3 or 7 is collected; entries that are not integers become null and
            // match no portal.
            val split = paymentProvider.remoteConfig.getString("portals_supporting_liveshopping_pushes").split(",")
            val arrayList = ArrayList<Portal>()

            for (elem in split) {
                val portals = paymentProvider.portalRegistry.portals
                val result = LinkedHashMap<Portal, SessionData>()

                for ((portalKey, value) in portals) {
                    if (value.portalId == elem.toIntOrNull()) {
                        result[portalKey] = value
                    }
                }

                arrayList.addAll(result.keys)
            }

            // Supported only when the current portal is among the collected ones.
            supported = arrayList.contains(portal)
        } else {
            supported = false
        }

        this.liveShoppingPushesSupported = supported
        this.availableTabs = mutableStateOf(enabledChannels())

        // The banner shows only while it has not been dismissed and notifications are off in the
        // system.
        if (!this.appSettings.permissionBannerDismissed) {
            if (!this.notificationsManager.isEnabled()) {
                z2 = true
            }
        }

        this.showPermissionBanner = mutableStateOf(z2)
        // Starts as false until the mapped portal flow emits.
        this.pushEnabledState = FlowMapper(portalRepository.currentPortalFlow, 4).let { WebViewFlowCollector(it, 1) }
            .stateIn(viewModelScope, eq.a1_2.a, false)
        this.communityPushEnabled = this.featureFlags.isEnabled(PushFeatureRegistry.COMMUNITY_PUSH_NOTIFICATIONS)
        this.isProcessing = mutableStateOf(false)
        // Begins at 5.
        this.pendingCount = 5
        // Deeplinks are filtered and collected for the lifetime of viewModelScope.
        eq.r_2(DeeplinkFilter(9, deeplinkHandler.deeplinks, this), DeeplinkCollector(this, null, 7), 5)
            .launchIn(viewModelScope)
        // Starts as true until the authentication state is observed.
        this.notificationsEnabledState = WebViewFlowCollector(authentication.observeState(), 2)
            .stateIn(viewModelScope, eq.a1_2.a, true)
    }

    /**
     * Channels the notifications manager allows, in declaration order; empty when none are
     * allowed.
     */
    fun enabledChannels(): Set<NotificationChannel> {
        val arrayList = ArrayList<NotificationChannel>()
        for (channel in NotificationChannel.entries) {
            if (notificationsManager.isAllowed(channel)) {
                arrayList.add(channel)
            }
        }

        return arrayList.toSet()
    }
}
