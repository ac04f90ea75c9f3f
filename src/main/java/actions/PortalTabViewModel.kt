/*
 * Drives a portal-picking screen with three jobs: turning the controller's portal store into tab
 * data, watching deeplinks for this screen's tab, and running a pick-then-confirm flow.
 * selectPortal stages a choice in pendingPortal, and confirmPortal or cancelPortal clears it. Only
 * confirmPortal saves through the repository and signals closeScreen.
 */
package actions

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.links.DeeplinkRouter
import app.portal.config.PortalController
import app.portal.config.Region
import ch.jalnomex.app.shared.portal.PortalRepository
import ch.jalnomex.app.shared.tabs.Tab
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class PortalTabViewModel @Inject constructor(
    val portalRepository: PortalRepository,
    portalController:             PortalController,
    deeplinkHandler:              DeeplinkRouter,
    savedStateHandle:             SavedStateHandle,
) : ViewModel() {

    private val args: SettingsPortalFragmentArgs = SettingsPortalFragmentArgs.fromSavedStateHandle(savedStateHandle)

    /**
     * Groups portals by shop and keeps only shops with more than one portal, so a shop with two
     * portals becomes one entry and a shop with one is dropped. Collection starts eagerly when the
     * view model is created.
     */
    val portalState = portalController.store
        .map { portals ->
            PortalTabs(
                tabData = portals.values.groupBy({ it.shop }, { it.portal })
                    .entries.filter { it.value.size > 1 }.associate { it.key to it.value },
            )
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = PortalTabs())

    val isLoading = mutableStateOf(false)

    val pendingDeeplink = mutableStateOf<Tab?>(null)

    val isRefreshing = mutableStateOf(false)

    /** The portal picked and waiting for the user's confirmation. */
    val pendingPortal = mutableStateOf<Region?>(null)

    /**
     * Conflated, so several close signals sent before anyone collects merge into one.
     */
    private val closeChannel = Channel<Unit>(Channel.CONFLATED)
    val closeScreen = closeChannel.receiveAsFlow()

    init {
        // Only deeplinks aimed at the tab passed in the screen arguments are kept and stored for
        // the UI.
        deeplinkHandler.deeplinkFlow
            .filter { it.tab == args.tab }
            .onEach { pendingDeeplink.value = it.tab }
            .launchIn(viewModelScope)
    }

    fun selectPortal(portal: Region) {
        // Choosing the portal that is already current stages nothing, so no confirmation is asked.
        if (portal != portalRepository.currentPortalFlow.value?.portal) pendingPortal.value = portal
    }

    /** Saves the picked portal (the language follows it where the portal lacks it) and closes. */
    fun confirmPortal() {
        val portal = pendingPortal.value ?: return
        // Cleared before saving, so a repeated confirm returns early at the line above.
        pendingPortal.value = null
        portalRepository.savePortal(portal)
        closeChannel.trySend(Unit)
    }

    fun cancelPortal() {
        pendingPortal.value = null
    }
}
