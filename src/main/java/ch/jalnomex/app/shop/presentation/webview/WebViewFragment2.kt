package ch.jalnomex.app.shop.presentation.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.galaxusapp.R

/**
 * One tab page of the shop: hosts the tab's own navigation graph in nav_host_container, whose
 * start is the tab's web view (webViewFragment) with this page's arguments (tab, deeplink).
 */
class WebViewFragment2 : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_web_view_tab, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After a recreation the fragment manager restores the host and its back stack itself.
        if (savedInstanceState == null) {
            val navHost = NavHostFragment.create(R.xml.nav_graph_tab, requireArguments())
            childFragmentManager.beginTransaction()
                .replace(R.id.nav_host_container, navHost)
                .setPrimaryNavigationFragment(navHost)
                .commitNow()
        }
    }
}
