package app.state

import ch.jalnomex.app.main.appstate.MainAppState
import kotlinx.coroutines.flow.MutableStateFlow

/** Holds the app's state (onboarding, forced update or shop) that MainActivity routes by. */
class AppStateManager {
    val state = MutableStateFlow<MainAppState>(MainAppState.Shop)
}
