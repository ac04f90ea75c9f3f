package app.offline

import app.coroutine.o_2
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.coroutine2.SuspendTask
import app.flow.ConfigSource
import app.flow.FontLoaderHelper
import app.links.DeeplinkRouter
import ch.jalnomex.app.auth.data.AuthDataWrapper
import eq.r_2
import eq.x0_2
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch

class OfflineViewModel(uiNetworkStateController: ConfigSource, deeplinkHandler: DeeplinkRouter) : ViewModel() {
    val networkStateController = uiNetworkStateController
    val offlineState = mutableStateOf(false)
    /**
     * Starts in the view model scope, so collection is cancelled when the view model is cleared.
     */
    init {
        // Reacts to incoming deeplinks for as long as the view model lives.
        r_2(deeplinkHandler.deeplinkFlowWrapper, SuspendTask(this, null, 16), 5).launchIn(viewModelScope)
        }
    /**
     * Built from the same controller as the network check, passing true as its third argument.
     */
    val uiState = x0_2.j(AuthDataWrapper(FontLoaderHelper(uiNetworkStateController, null, true)))
    internal fun checkNetworkAvailability() {
        // Runs in the view model scope, so a pending check is cancelled when the view model is
        // cleared.
        viewModelScope.launch(block = o_2(this, null, null, 25))
        }
    }
