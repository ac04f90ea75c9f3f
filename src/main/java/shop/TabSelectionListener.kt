package shop

import android.view.MenuItem
import androidx.lifecycle.viewModelScope
import app.shop.routing.TabSelectionLambda
import ch.jalnomex.app.shared.tabs.Tab
import ch.jalnomex.app.shop.presentation.ShopFragment
import com.google.android.material.navigation.NavigationBarView
import kotlinx.coroutines.launch

/**
 * The shop tab bar's listener: selecting a tab asks the navigation controller for it (the bar
 * follows once the view model's navigationFlow has it, so the selection itself is not consumed);
 * reselecting scrolls the tab's page to the top.
 */
class TabSelectionListener(private val fragment: ShopFragment) :
    NavigationBarView.OnItemSelectedListener, NavigationBarView.OnItemReselectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val viewModel = fragment.viewModel
        val tab = Tab.entries.single { it.menuItemId == item.itemId }
        viewModel.viewModelScope.launch { TabSelectionLambda(viewModel, tab, 1)() }
        return false
    }

    override fun onNavigationItemReselected(item: MenuItem) {
        val viewModel = fragment.viewModel
        val tab = Tab.entries.single { it.menuItemId == item.itemId }
        viewModel.viewModelScope.launch { viewModel.tabManager.reselectTab(tab) }
    }
}
