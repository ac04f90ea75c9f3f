/*
 * Hosts one web view screen in Compose and routes its callbacks to navigation. Tab-scoped screens
 * go through the NavController that contains this fragment, and app-wide ones go through the
 * activity's main host. The view model holds the page; the fragment only wires the screen to it
 * and to the arguments.
 */
package ch.jalnomex.app.shop.presentation.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.util.WebViewScreen
import ch.jalnomex.app.shared.Deeplink
import com.galaxusapp.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class WebViewFragment : Hilt_WebViewFragment() {

    /**
     * The tab and optional deeplink passed by the action classes, read from this fragment's
     * arguments on first use.
     */
    val args: WebViewFragmentArgs by navArgs()

    /**
     * Scoped to this fragment, so each pushed web view gets its own model.
     */
    val viewModel: WebViewModel by viewModels()

    /**
     * Looked up on the activity's view for nav_host_fragment, which can differ from the controller
     * this fragment sits in.
     */
    private fun appNavController() = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view tree lifecycle is destroyed, not
            // when the view detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Resolves the controller of the nearest host containing this fragment, which is
                // the graph the actions below navigate in.
                val navController = this@WebViewFragment.findNavController()
                WebViewScreen(
                    model = viewModel,
                    // Off a page pushed over the tab; on the tab's own page back leaves the app.
                    onBackPressed = { if (!navController.navigateUp()) requireActivity().finish() },
                    onCloseApp = { requireActivity().finish() },
                    // The settings screens open over the tab, in its graph.
                    onOpenLanguageSettings = { navController.navigate(ActionWebViewFragmentToLanguageSettings(args.tab)) },
                    onOpenPortalSettings = { navController.navigate(ActionWebViewFragmentToPortalSettings(args.tab)) },
                    onOpenPushSettings = { navController.navigate(ActionWebViewFragmentToPushSettings(args.tab)) },
                    onOpenDisplayModeSettings = { navController.navigate(ActionWebViewFragmentToDisplayModeSettings(args.tab)) },
                    // These two stand in the app's graph, over the shop.
                    onOpenFeatureFlags = { appNavController().navigate(R.id.settingsFeatureFlagsFragment) },
                    onOpenLicenses = { appNavController().navigate(R.id.licensesFragment) },
                    // Another web view of this tab over this one, on the page's URL.
                    onPushAdditionalWebView = { url ->
                        navController.navigate(
                            ActionWebViewFragmentToWebViewFragment(args.tab, Deeplink(args.tab, url.toString(), null))
                        )
                    },
                )
            }
        }
    }
}
