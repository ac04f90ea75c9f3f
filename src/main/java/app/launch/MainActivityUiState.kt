/*
 * Holds the pending navigation requests; a null field means nothing to handle.
 */
package app.launch

import ch.jalnomex.app.main.appstate.MainAppState

data class MainActivityUiState(
    val handleOnboarding: MainAppState.Onboarding? = null,
    val handleForcedUpdate: MainAppState.ForcedUpdate? = null,
    val handleShop: MainAppState.Shop? = null
)
