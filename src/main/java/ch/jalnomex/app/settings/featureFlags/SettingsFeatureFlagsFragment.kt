/*
 * A fragment whose whole view is a ComposeView running SettingsFeatureFlagsRoute with the
 * Hilt-provided view model. The view model is scoped to the fragment, so it outlives the
 * fragment's view.
 */
package ch.jalnomex.app.settings.featureFlags

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import featureflags.SettingsFeatureFlagsViewModel

/** Hosts SettingsFeatureFlagsRoute as a destination of the main navigation graph. */
@AndroidEntryPoint(Fragment::class)
class SettingsFeatureFlagsFragment : Hilt_SettingsFeatureFlagsFragment() {
    private val viewModel: SettingsFeatureFlagsViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // The composition is disposed with the view's lifecycle, so it follows the fragment's
            // view through back-stack changes instead of living until the fragment itself is
            // destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { SettingsFeatureFlagsRoute(viewModel) }
        }
}
