package app.async

import app.links.DeeplinkRouter
import app.shop.routing.AbortException
import app.shop.routing.PortalMismatch
import app.shop.routing.ViewStateReset
import ch.jalnomex.app.auth.domain.AuthDomainRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * The shop-state manager that ShopFragment observes (as shopStateManager): what the shop shows over
 * its tabs. A deep link for a page the selected portal lacks (DeeplinkRouter.portalMismatch) is
 * offered once the session is known; otherwise the shop just shows its tabs.
 */
class LazyState(
    val authRepository: AuthDomainRepository,
    val deeplinkRouter: DeeplinkRouter
) {
    // AuthGate's combining step, with the inputs the app has today: the session and the
    // portal-mismatch link. Its started, offline-prompt and sync-required inputs have no source
    // yet, so the offline screen and the promo are not asked for here.
    fun flow(): Flow<AbortException> =
        combine(authRepository.mutableSessionState, deeplinkRouter.portalMismatch) { session, uri ->
            if (session != null && uri != null) PortalMismatch(uri) else ViewStateReset
        }
}
