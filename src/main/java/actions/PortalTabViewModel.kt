package actions

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.links.DeeplinkRouter
import app.shared.portal.PortalController
import ch.jalnomex.app.shared.portal.PortalRepository
import ch.jalnomex.app.shared.tabs.Tab
import eq.a1_2
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import services.Analytics
import services.CoroutineFactory
import vo.s_2

class PortalTabViewModel(
    private val portalRepository: PortalRepository,
    portalController:             PortalController,
    private val coroutineFactory: CoroutineFactory,
    private val analytics:        Analytics,
    deeplinkHandler:              DeeplinkRouter,
    savedStateHandle:             SavedStateHandle,
) : ViewModel() {

    /**
     * Args are read once at construction from the saved state.
     */
    private val args: SettingsPortalFragmentArgs = SettingsPortalFragmentArgs.fromSavedStateHandle(savedStateHandle)

    /**
     * Tabs with one entry or none are dropped from tabData, so only groups offering a real choice
     * reach the UI; for example, entries of sizes 3, 1 and 0 leave just the first.
     */
    val portalState = portalController.state
        .map { portals ->
            portals.copy(
                tabData = portals.tabData.entries.filter { it.value.size > 1 }.associate { it.key to it.value },
            )
        }
        .stateIn(viewModelScope, a1_2.a, initialValue = s_2.a)

    val isLoading = mutableStateOf(false)

    val pendingDeeplink = mutableStateOf<Tab?>(null)

    val isRefreshing = mutableStateOf(false)

    init {
        // Only deeplinks naming this screen's own tab from the navigation args are kept, so a
        // deeplink for another tab never sets pendingDeeplink here.
        deeplinkHandler.deeplinkFlowWrapper
            .filter { it == args.tab }
            .onEach { pendingDeeplink.value = it }
            .launchIn(viewModelScope)
    }
}
