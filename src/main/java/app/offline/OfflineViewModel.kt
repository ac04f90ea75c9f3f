package app.offline

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.links.DeeplinkRouter
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ui.tab.UiNetworkStateController

@HiltViewModel
class OfflineViewModel @Inject constructor(uiNetworkStateController: UiNetworkStateController, deeplinkHandler: DeeplinkRouter) : ViewModel() {
    val networkStateController = uiNetworkStateController
    val offlineState = mutableStateOf(false)
    /**
     * Starts in the view model scope, so collection is cancelled when the view model is cleared.
     */
    init {
        // Reacts to incoming deeplinks for as long as the view model lives.
        deeplinkHandler.deeplinkFlow.onEach { offlineState.value = true }.launchIn(viewModelScope)
        }
    /**
     * Whether the device is online, from the same controller as the network check.
     */
    val uiState = uiNetworkStateController.connectivity()
    internal fun checkNetworkAvailability() {
        // Runs in the view model scope, so a pending check is cancelled when the view model is
        // cleared.
        viewModelScope.launch { networkStateController.refresh() }
        }
    }
