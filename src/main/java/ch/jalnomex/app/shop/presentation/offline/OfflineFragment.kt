package ch.jalnomex.app.shop.presentation.offline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import app.offline.OfflineContent
import dagger.hilt.android.AndroidEntryPoint

/**
 * Offline sheet with no view model; closing it is routed through the activity's back dispatcher,
 * the same path a back press takes.
 */
@AndroidEntryPoint
class OfflineFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            OfflineContent(closeSheet = { activity?.onBackPressedDispatcher?.onBackPressed() })
        }
    }
}
