package app.shop.routing

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.di.ShopStateEntryPoint
import ch.jalnomex.app.auth.domain.Unauthenticated
import dagger.hilt.android.EntryPointAccessors
import java.net.URI
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShopStateTest {

    @Test
    fun portalMismatchIsOfferedOnceTheSessionIsKnown() {
        // The shop-state manager ShopFragment injects, from the app's graph (DGApplication).
        val context = ApplicationProvider.getApplicationContext<Context>()
        val shopState = EntryPointAccessors.fromApplication(context, ShopStateEntryPoint::class.java).shopStateManager()
        val link = URI("https://shop.example/de/s1/product/1")

        // What DeeplinkRouter.routeUri stores for a page the selected portal lacks.
        shopState.deeplinkRouter.portalMismatchUri.value = link
        assertEquals(ViewStateReset, runBlocking { shopState.flow().first() })

        shopState.authRepository.mutableSessionState.value = Unauthenticated
        assertEquals(PortalMismatch(link), runBlocking { shopState.flow().first() })
    }
}
