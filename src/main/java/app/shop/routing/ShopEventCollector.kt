/*
 * Turns values from the shop screen's flows into UI changes and navigation on a ShopFragment. Each
 * instance is fixed to one mode when it is built, and emit casts every value to that mode's type.
 * A collector must therefore receive only from its matching flow, because a wrong type throws
 * ClassCastException. Navigation goes through the fragment's NavController, while tab bar, pager,
 * dialog and analytics work uses the fragment's binding and members.
 */
package app.shop.routing

import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import ch.jalnomex.app.shared.analytics.Alert
import ch.jalnomex.app.shared.tabs.Tab
import ch.jalnomex.app.shop.presentation.ShopFragment
import ch.jalnomex.app.shop.presentation.webview.WebViewDataEvent
import com.galaxusapp.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects one kind of shop event; [mode] selects which one this instance handles.
 */
class ShopEventCollector(
    @JvmField val fragment: ShopFragment,
    @JvmField val mode: Int,
) : FlowCollector<Any?> {

    /**
     * The scope is ignored and this always builds an avatar collector (mode 1), which does not use
     * the emitted value.
     */
    constructor(@Suppress("UNUSED_PARAMETER") scope: CoroutineScope, fragment: ShopFragment) : this(fragment, 1)

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Only modes 0 to 4 are named. Any other number, negatives included, reads the value as a
        // WebViewDataEvent and opens ZendaVia with its initial screen.
        when (mode) {
            0 -> updateTab(value as Tab)
            1 -> updateAvatar()
            // Mode 2 expects a pair of keyboard-visible and tab-enabled flags, as combined in
            // ShopFragmentObserver.
            2 -> updateVisibility(value as Pair<Boolean, Boolean>)
            3 -> handleAbortException(value as AbortException)
            4 -> handleOpenEvents(value as ShopOpenEvent)
            else -> fragment.findNavController().navigate(NavigateToZendaViaAction((value as WebViewDataEvent).initialScreen))
        }
    }

    /**
     * The when is an expression with no else branch, so a new ShopOpenEvent subtype will not
     * compile here until it is handled.
     */
    private fun handleOpenEvents(event: ShopOpenEvent): Unit = when (event) {
        is OpenCheckout -> fragment.findNavController().navigate(NavigateToCheckoutAction(event.url))
        is OpenVisualSearch -> fragment.findNavController().navigate(NavigateToVisualSearchAction(event.webViewType, event.configuration))
    }

    private fun updateVisibility(event: Pair<Boolean, Boolean>): Unit = with(fragment) {
        val isKeyboardVisible = event.first
        val isTabEnabled = event.second

        // The tab bar shows only while the keyboard is hidden and tabs are enabled; either
        // condition alone hides it.
        binding.dgTabBar.isGone = isKeyboardVisible || !isTabEnabled
    }

    /**
     * Writes only where the tab bar or pager differs from the tab, so a tab that is already shown
     * causes no repeated selection or page change.
     */
    private fun updateTab(tab: Tab): Unit = with(fragment) {
        if (binding.dgTabBar.selectedItemId != tab.menuItemId) {
            // Select the item without triggering the listener
            binding.dgTabBar.apply {
                setOnItemSelectedListener(null)
                selectedItemId = tab.menuItemId
                setOnItemSelectedListener(tabSelectedListener)
            }
        }

        if (binding.viewPager.currentItem != tab.position) {
            // Passing false switches pages without smooth scrolling.
            binding.viewPager.setCurrentItem(tab.position, false)
        }
    }

    private fun handleAbortException(abortException: AbortException): Unit = with(fragment) {
        when (abortException) {
            // Pops back to the shop fragment, keeping it, before navigating. The new screen then
            // sits directly above the shop screen, not above whatever was open.
            Paginator -> {
                findNavController().popBackStack(R.id.shopFragment, false)
                findNavController().navigate(ActionOnlyNavDirections(R.id.action_shopFragment_to_offlineFragment))
            }
            ResumableLambda -> {
                findNavController().popBackStack(R.id.shopFragment, false)
                findNavController().navigate(ActionOnlyNavDirections(R.id.action_shopFragment_to_galdeLixFragment))
            }
            is PortalMismatch -> handlePortalMismatch(abortException.uri)
            // These cases need no UI response, and listing them keeps the when exhaustive.
            ViewStateCallback, ViewStateReset -> Unit
        }
    }

    private fun updateAvatar(): Unit = with(fragment) {
        // The avatar drawables (AvatarDrawableFactory, AvatarImage) are not in the tree, so the tab
        // keeps the default user selector icon.
        val icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_user_selector)

        val menu = binding.dgTabBar.menu
        // The tab's position is used as its menu index, so menu order must match tab positions.
        menu.getItem(Tab.PROFILE.position).icon = icon
    }

    private fun handlePortalMismatch(deepLink: URI): Unit = with(fragment) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.deep_linking_alert_title)
            .setMessage(R.string.deep_linking_alert_text)
            .setPositiveButton(R.string.deep_linking_alert_cta_1, UriOpenClickListener(this, deepLink))
            .setNegativeButton(R.string.deep_linking_alert_cta_2, { dialog, _ -> dialog.dismiss() })
            // Any way the dialog closes clears the mismatch, so it is not shown again.
            .setOnDismissListener { ShopCancelListener(this).onCancel(it) }
            .setOnCancelListener(ShopCancelListener(this))
            .show()

        // The impression is recorded when the dialog is shown, whatever button is pressed later.
        analyticsTracker.trackAlertImpression(Alert.AppLinkPortalMismatchAlert)
    }
}
