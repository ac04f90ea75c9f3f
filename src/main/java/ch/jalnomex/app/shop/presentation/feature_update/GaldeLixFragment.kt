package ch.jalnomex.app.shop.presentation.feature_update

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.galdelix.FeatureUpdateContent
import dagger.hilt.android.AndroidEntryPoint
import app.launch.MainViewModel

/**
 * Shows the feature-update sheet; the close action goes through the activity's back dispatcher, so
 * it dismisses just like a back press.
 */
@AndroidEntryPoint
class GaldeLixFragment : Fragment() {

    /**
     * Scoped to the activity, so the update check runs on the same MainViewModel the hosting
     * activity uses, not a fragment-local copy.
     */
    private val viewModel: MainViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Keeps the composition alive until the fragment's view lifecycle is destroyed, instead of
        // disposing it when the view detaches.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            FeatureUpdateContent(
                closeSheet = { activity?.onBackPressedDispatcher?.onBackPressed() },
                checkForAppUpdate = { viewModel.checkForAppUpdate() },
            )
        }
    }
}
