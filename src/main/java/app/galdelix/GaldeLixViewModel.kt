/*
 * Holds the push promo's state and runs its actions as coroutines in viewModelScope. The login
 * state drives navigate, and every login-state emission is also sent on events, which the screen
 * turns into the enable step. Deeplinks, permission replies and skip all end in showPushDialog,
 * which stores the flag and raises dialogVisible. Each public action launches a GaldeLixEffect
 * whose mode number selects its body.
 */
package app.galdelix

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import ch.jalnomex.app.auth.domain.AuthDomainRepository
import ch.jalnomex.app.auth.domain.AuthenticatedSession
import ch.jalnomex.app.shared.analytics.EventTracker

import dagger.hilt.android.lifecycle.HiltViewModel

import navigation.NavigationController

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import app.links.DeeplinkRouter

@HiltViewModel
class GaldeLixViewModel @Inject constructor(
    val tabManager: NavigationController,
    val authentication: AuthDomainRepository,
    val eventTracker: EventTracker,
    val preferences: DataStore<Preferences>,
    deeplinkHandler: DeeplinkRouter
) : ViewModel() {
    val mutableDialogVisible = MutableStateFlow(false)
    val dialogVisible: StateFlow<Boolean> = mutableDialogVisible.asStateFlow()
    val mutableNavigate = MutableStateFlow(false)
    val navigate: StateFlow<Boolean> = mutableNavigate.asStateFlow()
    val events = MutableSharedFlow<Unit>()
    val eventFlow: SharedFlow<Unit> = events.asSharedFlow()

    /**
     * All three collectors run until the view model is cleared; navigate is true only while the
     * state is an AuthenticatedSession.
     */
    init {
        viewModelScope.launch {
            authentication.observeLoginState()
                .map { it is AuthenticatedSession }
                .collect { mutableNavigate.value = it }
        }
        viewModelScope.launch(block = GaldeLixEffect(this, 2))
        deeplinkHandler.deeplinkFlow
            .onEach { showPushDialog() }
            .launchIn(viewModelScope)
    }

    /**
     * Repeated calls are not merged: each one launches its own save and sets the flag again.
     */
    fun showPushDialog() {
        viewModelScope.launch(block = GaldeLixEffect(this, 0))
    }

    fun setNotificationPermissionReply(granted: Boolean) {
        showPushDialog()
    }

    fun login() {
        viewModelScope.launch(block = GaldeLixEffect(this, 1))
    }

    /**
     * Resets the tab navigation, then goes through the same path as showPushDialog.
     */
    fun skip() {
        viewModelScope.launch(block = GaldeLixEffect(this, 3))
    }
}
