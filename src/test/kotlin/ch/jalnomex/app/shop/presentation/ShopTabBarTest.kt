/*
 * Inflates the shop fragment's layout into a plain AppCompatActivity, without the app's navigation
 * or view model, to test the tab bar view by itself. The theme is set before setup because the
 * views are inflated against it. The menu order must match the Tab enum, and the badge is shown
 * and hidden through its scale rather than its visibility.
 */
package ch.jalnomex.app.shop.presentation

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ch.jalnomex.app.shared.tabs.Tab
import com.galaxusapp.R
import com.galaxusapp.databinding.FragmentShopBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShopTabBarTest {

    @Test
    fun tabBarShowsTheFiveTabsAndTheCartBadge() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val tabBar = FragmentShopBinding.inflate(activity.layoutInflater, content, true).dgTabBar

        val items = (0 until tabBar.menu.size()).map { tabBar.menu.getItem(it) }
        // The comparison is positional, so the declaration order of Tab and the menu resource
        // order must agree.
        assertEquals(Tab.values().map { it.menuItemId }, items.map { it.itemId })
        // Titles are compared as English strings, so the test relies on the default locale's
        // resources.
        assertEquals(listOf("Home", "Categories", "List", "Cart", "Profile"), items.map { it.title.toString() })

        val badge = tabBar.findViewById<ViewGroup>(Tab.CART.menuItemId)!!.findViewById<TextView>(R.id.menuItemBadge)!!
        // The badge starts hidden at scale 0 on both axes; each toggle below is checked without
        // idling the looper.
        assertEquals(0f, badge.scaleX, 0f)
        tabBar.setBadgeVisible(Tab.CART.menuItemId, true, false)
        assertEquals(1f, badge.scaleX, 0f)
        assertEquals(1f, badge.scaleY, 0f)
        tabBar.setBadgeVisible(Tab.CART.menuItemId, false, false)
        assertEquals(0f, badge.scaleX, 0f)
        assertEquals(0f, badge.scaleY, 0f)
    }
}
