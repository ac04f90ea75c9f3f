/*
 * Shows the display-mode settings by returning a ComposeView that renders
 * SettingsColorSchemeScreen. The screen is given a DisplayModeViewModel that is scoped to this
 * fragment.
 */
package ch.jalnomex.app.settings.displaymode.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import app.coroutine2.DisplayModeViewModel
import app.coroutine2.SettingsColorSchemeScreen

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class SettingsDisplayModeFragment : Hilt_SettingsDisplayModeFragment() {

    /**
     * The viewModels() delegate creates the view model lazily on first access, in onCreateView. It
     * then keeps that same instance for as long as the fragment's scope lives.
     */
    val viewModel: DisplayModeViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment view's lifecycle is destroyed, not
            // when the view detaches. This ties the composition to the fragment's view lifetime.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                SettingsColorSchemeScreen(viewModel)
            }
        }
    }
}
