/*
 * Holds mutable launch timing and flags, and sets isOnboarding at construction when the app state
 * is already Onboarding.
 */
package app.di

import app.state.AppStateManager
import ch.jalnomex.app.main.appstate.MainAppState

class AppVitalsTracker(
    appStateManager: AppStateManager,
) {
    var startTimeMillis: Long? = null
    var stopTimeMillis: Long? = null
    var isColdStart: Boolean = false
    var isFirstLaunch: Boolean = false
    var isOnboarding: Boolean = false

    init {
        // The state is read once at construction, so later state changes leave isOnboarding
        // unchanged.
        if (appStateManager.state.value is MainAppState.Onboarding) {
            isOnboarding = true
        }
    }
}
