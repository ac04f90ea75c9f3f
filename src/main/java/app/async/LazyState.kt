/*
 * Combines five flows into one stream of AuthGate results. The inputs are: whether the app shows
 * the shop, whether the UI is offline, the session state, whether the push-feature promo is due,
 * and the portal mismatch URI. combine waits until every flow has emitted once. After that it
 * reruns AuthGate on each new value of any input, so a collector gets a fresh result whenever one
 * input changes.
 */
package app.async

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.links.DeeplinkRouter
import app.search.PushFeaturePreferenceKeys
import app.shop.routing.AbortException
import app.shop.routing.AuthGate
import app.state.AppStateManager
import ch.jalnomex.app.auth.domain.AuthDomainRepository
import ch.jalnomex.app.auth.domain.AuthState
import ch.jalnomex.app.main.appstate.MainAppState
import java.net.URI
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import ui.tab.UiNetworkStateController

/**
 * The shop-state manager that ShopFragment observes (as shopStateManager): what the shop shows over
 * its tabs, as AuthGate decides it from the app's state, the UI's network state, the session, the
 * push-feature promo's due rule and a deep link for a page the selected portal lacks.
 */
class LazyState(
    val authRepository: AuthDomainRepository,
    val deeplinkRouter: DeeplinkRouter,
    val appStateManager: AppStateManager,
    val uiNetworkStateController: UiNetworkStateController,
    val preferences: DataStore<Preferences>,
) {
    /**
     * AuthGate takes the values by position, so the flows' order must match its (Boolean, Boolean,
     * AuthState?, Boolean, URI?) parameters. Swapping the first two flows would still compile but
     * pass the wrong values. Each call returns a new cold flow that subscribes to all five sources
     * when collected.
     */
    @Suppress("UNCHECKED_CAST")
    fun flow(): Flow<AbortException> =
        combine(
            // started: the app shows the shop (not the onboarding or the forced update)
            appStateManager.state.map { it is MainAppState.Shop },
            // the offline prompt: the UI found itself offline
            uiNetworkStateController.connectivity().map { !it },
            authRepository.mutableSessionState,
            // the promo is due until its answer is stored (a missing key reads as false)
            preferences.data.map { !(it[PushFeaturePreferenceKeys.pushFeatureEnabled] ?: false) },
            deeplinkRouter.portalMismatch,
            AuthGate(this, null) as suspend (Boolean, Boolean, AuthState?, Boolean, URI?) -> AbortException,
        )
}
