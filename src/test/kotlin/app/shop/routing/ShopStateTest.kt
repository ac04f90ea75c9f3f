/*
 * Walks the shop-state manager's gate through a fixed sequence of network, app-state, session,
 * promo and link states. At each step it checks the single answer that flow() gives. Every step
 * keeps the state the earlier ones left, so the assertions only hold in this order.
 */
package app.shop.routing

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.di.ShopStateEntryPoint
import app.search.PushFeaturePreferenceKeys
import ch.jalnomex.app.auth.domain.Unauthenticated
import ch.jalnomex.app.main.appstate.MainAppState
import dagger.hilt.android.EntryPointAccessors
import java.net.URI
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.setOnline

@RunWith(RobolectricTestRunner::class)
class ShopStateTest {

    @Test
    fun theGateShowsOneThingAtATimeInItsOrder() {
        // The shop-state manager ShopFragment injects, from the app's graph (DGApplication).
        val context = ApplicationProvider.getApplicationContext<Context>()
        val shopState = EntryPointAccessors.fromApplication(context, ShopStateEntryPoint::class.java).shopStateManager()
        // Reads the first value that flow() emits for the current state; it is called again after
        // each change rather than collected continuously.
        fun gate() = runBlocking { shopState.flow().first() }
        fun promoAnswered(answered: Boolean) = runBlocking {
            // A true answer writes pushFeatureEnabled; a false answer clears every key in the
            // preferences, not only that one.
            shopState.preferences.edit { if (answered) it[PushFeaturePreferenceKeys.pushFeatureEnabled] = true else it.clear() }
        }
        val link = URI("https://shop.example/de/s1/product/1")

        // Offline, the promo due and a page the portal lacks: nothing before the app shows the shop.
        shopState.uiNetworkStateController.notifyOffline()
        shopState.deeplinkRouter.portalMismatchUri.value = link
        assertEquals(ViewStateCallback, gate())

        // Then offline comes first.
        shopState.appStateManager.state.value = MainAppState.Shop
        assertEquals(Paginator, gate())

        // Online again (the system reports a network with internet), the promo and the link wait for the session to be known.
        setOnline(true)
        assertEquals(ViewStateReset, gate())
        // Unauthenticated counts as a known session, so the gate moves past the wait and on to the
        // promo.
        shopState.authRepository.mutableSessionState.value = Unauthenticated
        assertEquals(ResumableLambda, gate())

        // Once the promo is answered, the link.
        promoAnswered(true)
        // With the promo answered, only the link set at the start remains.
        assertEquals(PortalMismatch(link), gate())

        // An app opened by a link shows neither the offline screen nor the promo.
        shopState.deeplinkRouter.isLinkHandled.value = true
        // Offline and an unanswered promo are brought back after the flag is set, so without the
        // flag both would come before the link again.
        shopState.uiNetworkStateController.notifyOffline()
        promoAnswered(false)
        assertEquals(PortalMismatch(link), gate())
    }
}
