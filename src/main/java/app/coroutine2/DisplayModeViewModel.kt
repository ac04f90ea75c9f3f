/*
 * Holds the chosen display mode as a StateFlow seeded from DisplayModeStore. storeDisplayMode
 * applies a new choice in four steps: persist it, publish it, switch the app's night mode, then
 * set the .themeshade cookie on every portal's base URL. The first three run at once on the
 * calling thread; the cookie writes follow in a coroutine.
 */
package app.coroutine2

import android.app.UiModeManager
import android.content.Context
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.displaymode.DisplayModeStore
import app.portal.config.PortalController
import app.ui.toNightMode
import ch.jalnomex.app.shared.displaymode.domain.DisplayModeUI
import cookie.Cookie
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ri.nightModeOf
import webcookies.WebCookieStore

/**
 * The display settings: the stored mode, and storing and applying a new one (night mode, and the
 * .themeshade cookie the shop's pages read).
 */
@HiltViewModel
class DisplayModeViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val displayModeStore: DisplayModeStore,
    private val portalController: PortalController,
    private val cookieStore: WebCookieStore,
) : ViewModel() {

    /** Whether the display mode may be configured; nothing in the app withdraws it yet. */
    val displayMode: State<Boolean> = mutableStateOf(true)

    /**
     * The store is read once, when the ViewModel is built; later, only storeDisplayMode updates
     * this flow.
     */
    private val _displayModeFlow = MutableStateFlow(DisplayModeUI.of(displayModeStore.displayMode))
    val displayModeFlow: StateFlow<DisplayModeUI> = _displayModeFlow.asStateFlow()

    fun storeDisplayMode(displayModeUI: DisplayModeUI) {
        val mode = displayModeUI.displayMode
        // The mode is stored before night mode changes, so activities recreated by that change
        // already read the new mode from the store.
        displayModeStore.displayMode = mode
        _displayModeFlow.value = displayModeUI
        // As at the start (DGApplication) below API 31, through UiModeManager from API 31 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // setApplicationNightMode, available from API 31, makes the system keep and apply the
            // app's night mode.
            val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            uiModeManager.setApplicationNightMode(mode.toNightMode())
        } else {
            AppCompatDelegate.setDefaultNightMode(nightModeOf(mode))
        }
        // The writes run in viewModelScope, so clearing the ViewModel cancels any not yet done.
        // 31536000 is 365 × 86400 seconds, and the cookie's value is the mode's value as text.
        viewModelScope.launch {
            // Max age of one year, in seconds, on every shop URL.
            portalController.portalConfigs.values.map { it.baseUrl }.forEach { url ->
                cookieStore.setCookie(url, Cookie(null, ".themeshade", mode.value.toString(), false, 31536000L))
            }
        }
    }
}
