/*
 * Hosts the Compose promo screen inside a fragment and wires its two exits to the host: one
 * finishes the whole activity, the other pops this destination off the nav graph. The screen gets
 * a view model scoped to this fragment and the activity-scoped MainViewModel.
 */
package ch.jalnomex.app.shop.presentation.feature_update

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.galdelix.GaldeLixScreen
import app.galdelix.GaldeLixViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.launch.MainViewModel

/**
 * Shows the push-feature promo (GaldeLixScreen); back closes the app, and the promo closes itself
 * once activated or skipped.
 */
@AndroidEntryPoint(Fragment::class)
class GaldeLixFragment : Hilt_GaldeLixFragment() {

    /**
     * Scoped to the activity, so every fragment that asks for it through activityViewModels gets
     * this same instance.
     */
    private val viewModel: MainViewModel by activityViewModels()
    private val galdeLixViewModel: GaldeLixViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Keeps the composition until the fragment's view lifecycle is destroyed, so it is
        // released together with the fragment's view.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            GaldeLixScreen(
                viewModel = galdeLixViewModel,
                mainViewModel = viewModel,
                onCloseApp = { activity?.finish() },
                onCloseScreen = { findNavController().navigateUp() },
            )
        }
    }
}
