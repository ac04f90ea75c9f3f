package ch.jalnomex.app.shop.presentation.offline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.offline.OfflineScreen
import app.offline.OfflineViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Offline screen (OfflineScreen with its view model); closing it and a back press take the same
 * path, up the nav graph (the screen itself takes the back press, so the activity's back
 * dispatcher would call it again).
 */
@AndroidEntryPoint(Fragment::class)
class OfflineFragment : Hilt_OfflineFragment() {

    private val viewModel: OfflineViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            OfflineScreen(onBackPressed = { findNavController().navigateUp() }, onCloseScreen = { findNavController().navigateUp() }, viewModel = viewModel)
        }
    }
}
