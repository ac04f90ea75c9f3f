/*
 * Hosts the shop screen: a ViewPager2 with one page per tab, switched by a bottom tab bar. The
 * view model's navigation flow selects the tab and page, and its badge count flow shows or hides
 * the cart badge. An observer watches keyboard, tab bar and lifecycle state, and a Compose view
 * hosts the checkout content. All collection runs in the view lifecycle scope, so it stops when
 * the view is destroyed.
 */
package ch.jalnomex.app.shop.presentation

import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import ch.jalnomex.app.shared.analytics.EventTracker
import ch.jalnomex.app.shared.tabs.Tab
import com.galaxusapp.databinding.FragmentShopBinding
import dagger.hilt.android.AndroidEntryPoint
import analytics.ErrorLogger
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.shop.routing.CheckoutHost
import app.shop.routing.ShopViewModel
import app.shop.routing.TabFragmentAdapter
import app.shop.routing.ShopFragmentObserver
import app.shop.routing.ShopFragmentObserverLambda
import update.CountryViewModel
import shop.TabSelectionListener
import app.async.LazyState

@AndroidEntryPoint(Fragment::class)
class ShopFragment : Hilt_ShopFragment() {

    /**
     * Nulled in onDestroyView so the fragment does not hold the destroyed view tree; binding is
     * for the view's lifetime only.
     */
    private var _binding: FragmentShopBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    val binding get() = _binding!!
    @Inject lateinit var snowplowEmitter: ErrorLogger
    @Inject lateinit var analyticsTracker: EventTracker
    @Inject lateinit var shopStateManager: LazyState

    val viewModel: ShopViewModel by viewModels()
    val countryViewModel: CountryViewModel by viewModels()

    /**
     * One instance serves item selection, while reselection at setup gets its own new instance.
     */
    val tabSelectedListener = TabSelectionListener(
        this
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentShopBinding.inflate(inflater, container, false)
        _binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // Each emitted tab selects both its tab bar item and its pager page. Only LIST triggers a
        // confirm haptic, which is played even when haptics are turned off globally.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.navigationFlow.collect {
                binding?.dgTabBar?.selectedItemId = it.menuItemId
                binding?.viewPager?.currentItem = it.position
                if (it == Tab.LIST) {
                    view.performHapticFeedback(
                        HapticFeedbackConstants.CONFIRM,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                    )
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Only visibility follows the count (value != 0), always animated; the badge's number
            // text is not set here.
            viewModel.badgeCountFlow.collect { value: Int ->
                binding?.dgTabBar?.setBadgeVisible(Tab.CART.menuItemId, value != 0, true)
            }
        }

        // The keyboard and tab-bar state, and the badges, tab and shop events while resumed.
        val observer = ShopFragmentObserver(this, view)
        // Each observer method gets its own coroutine, so neither one's suspension blocks the
        // other.
        viewLifecycleOwner.lifecycleScope.launch { observer.observeFlow() }
        viewLifecycleOwner.lifecycleScope.launch { observer.observeLifecycle() }

        binding!!.viewPager.apply {
            // Swiping is off, so pages change only through tab selection or the navigation flow.
            isUserInputEnabled = false
            // Keeps up to five pages on each side alive, so tab pages are not recreated when
            // switching tabs.
            offscreenPageLimit = 5
            // One page per tab, each the tab's web view.
            this.adapter = TabFragmentAdapter(this@ShopFragment)
        }

        binding!!.dgTabBar.apply {
            // A null tint shows the icons in their own colors.
            itemIconTintList = null
            setOnItemSelectedListener(tabSelectedListener)
            setOnItemReselectedListener(TabSelectionListener(this@ShopFragment))
        }

        binding!!.optionalUpdate.apply {
            // The composition is disposed with the view tree, matching the binding's lifetime.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // CheckoutHost is skipped in preview or inspection mode.
                if (!LocalInspectionMode.current) {
                    CheckoutHost(countryViewModel)
                }
            }
        }
    }

    suspend fun observeViewState(view: View) {
        ShopFragmentObserverLambda(this, 7)()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

}
