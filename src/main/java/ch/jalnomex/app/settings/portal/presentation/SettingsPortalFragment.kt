/*
 * Hosts the portal settings screen in Compose and restarts the app when the view model signals
 * that the screen should close. System back, the screen's own back action and the close signal all
 * go through onBackClick, which navigates up. onCreateView registers the back callback and builds
 * the ComposeView, and onViewCreated then collects closeScreen for as long as the view lives.
 */
package ch.jalnomex.app.settings.portal.presentation

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import ch.jalnomex.app.main.presentation.MainActivity
import ch.jalnomex.app.shared.analytics.AnalyticsEvent
import ch.jalnomex.app.shared.analytics.AnalyticsScreen

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.launch

import actions.PortalTabViewModel

import tracking.AnalyticsScreenProvider

@AndroidEntryPoint(Fragment::class)
class SettingsPortalFragment : Hilt_SettingsPortalFragment(), AnalyticsScreenProvider {

    /**
     * The analytics screen is SettingsCountry, not a portal-named value; the same value is passed
     * to BindScreen below.
     */
    override val analyticsScreen = AnalyticsScreen.SettingsCountry
    val viewModel: PortalTabViewModel by viewModels()

    val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onBackClick()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Launched in the view's lifecycle scope, collection is cancelled when the view is
        // destroyed and starts again with each new view.
        viewLifecycleOwner.lifecycleScope.launch {
            // Every emission navigates up, the same path as the back button and system back, then
            // the app starts again in the new portal (MultiStepSuspendLambda's restart, kind 12).
            viewModel.closeScreen.collect {
                onBackClick()
                // NEW_TASK together with CLEAR_TASK discards the current task, this fragment's
                // activity included, and opens MainActivity as the root of a fresh one.
                startActivity(Intent(requireContext(), MainActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressedCallback)

        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                SettingsPortalScreenRoot(
                    viewModel,
                    onBackClick = { onBackClick() }
                )
                // Binds this screen's analytics value in the same content block as the screen
                // itself.
                AnalyticsEvent.BindScreen(analyticsScreen, null)
            }
        }
    }

    private fun onBackClick() {
        findNavController().navigateUp()
    }
}
