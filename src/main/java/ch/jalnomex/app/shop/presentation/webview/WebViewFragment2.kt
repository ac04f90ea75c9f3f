/*
 * Shows one tab as a container for a nested navigation host. The host is built once per fresh
 * creation, after the portal repository reports a stored portal, and starts with this fragment's
 * own arguments. Each resume makes this page primary in the parent manager, and the host is made
 * primary in the child manager. Together these route back presses down to the tab's own stack.
 */
package ch.jalnomex.app.shop.presentation.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import ch.jalnomex.app.shared.portal.PortalRepository
import com.galaxusapp.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * One tab page of the shop: hosts the tab's own navigation graph in nav_host_container, whose
 * start is the tab's web view (webViewFragment) with this page's arguments (tab, deeplink).
 */
@AndroidEntryPoint(Fragment::class)
class WebViewFragment2 : Hilt_WebViewFragment2() {

    /**
     * Used only to wait for the first stored portal before the tab's graph starts.
     */
    @Inject lateinit var portalRepository: PortalRepository

    /**
     * The layout provides nav_host_container, which onViewCreated fills.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_web_view_tab, container, false)

    override fun onResume() {
        super.onResume()
        // Only the shown page resumes (the pager holds the others at started): it becomes the
        // shop's primary navigation fragment, so back pops what is pushed over its tab.
        parentFragmentManager.beginTransaction().setPrimaryNavigationFragment(this).commit()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After a recreation the fragment manager restores the host and its back stack itself.
        if (savedInstanceState == null) {
            // The tab's page is on the selected portal, so its graph starts once a portal is
            // stored (on a first start, when the onboarding has picked one).
            viewLifecycleOwner.lifecycleScope.launch {
                // Suspends until a non-null portal is stored; the coroutine belongs to the view,
                // so if the view is destroyed first, the wait is cancelled and no host is added.
                portalRepository.currentPortalFlow.filterNotNull().first()
                // The whole arguments bundle becomes the start destination's arguments, so every
                // key the tab graph's start expects must already be in this fragment's arguments.
                val navHost = NavHostFragment.create(R.xml.nav_graph_tab, requireArguments())
                // commitNow applies the transaction before the coroutine ends, and replace leaves
                // a single host in the container.
                childFragmentManager.beginTransaction()
                    .replace(R.id.nav_host_container, navHost)
                    .setPrimaryNavigationFragment(navHost)
                    .commitNow()
            }
        }
    }
}
