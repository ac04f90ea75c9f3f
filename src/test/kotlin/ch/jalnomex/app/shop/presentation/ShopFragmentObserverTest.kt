/*
 * Starts the shop activity and drives the tab bar only through the navigation controller's
 * tabRequests flow, as another part of the app would, then reads the real views. Both emits run
 * under runBlocking so they are delivered before the main looper is idled, and idling lets the
 * main-thread collectors update the badge and the selection. The compose dispatcher is restarted
 * before each test.
 */
package ch.jalnomex.app.shop.presentation

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.di.ShopEntryPoint
import app.webbridge.BadgeInfo
import ch.jalnomex.app.main.DGApplication
import com.galaxusapp.R
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import navigation.ShowBadge
import navigation.TabSelected
import ch.jalnomex.app.shared.tabs.Tab
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.restartComposeDispatcher
import org.junit.Before
import testing.startShop

@RunWith(RobolectricTestRunner::class)
class ShopFragmentObserverTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()

    @Test
    fun thePagesCartCountAndAnOutsideTabChangeReachTheTabBar() {
        val app = ApplicationProvider.getApplicationContext<DGApplication>()
        val activity = startShop().get()

        // The page's badge event (cart count 3) and a tab change asked for from outside the tab bar.
        val tabs = EntryPointAccessors.fromApplication(app, ShopEntryPoint::class.java).navigationController()
        runBlocking { tabs.tabRequests.emit(ShowBadge(BadgeInfo(15, false, 1.0, 3.0, false))) }
        runBlocking { tabs.tabRequests.emit(TabSelected(Tab.CART)) }
        shadowOf(Looper.getMainLooper()).idle()

        val tabBar = activity.findViewById<DGTabBar>(R.id.dgTabBar)!!
        // The badge is looked up inside the cart item's own view, so a count that landed on
        // another tab fails the text assertion.
        val cartBadge = tabBar.findViewById<ViewGroup>(R.id.cart)!!.findViewById<TextView>(R.id.menuItemBadge)!!
        assertEquals("3", cartBadge.text.toString())
        // The tab bar reports the selected tab by menu item id, the same id used to find the cart
        // view above.
        assertEquals(R.id.cart, tabBar.selectedItemId)
    }
}
