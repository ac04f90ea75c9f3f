/*
 * Shows the language settings as a Compose screen inside a fragment and turns system back presses
 * into navigation up. onCreateView registers the back callback against the view lifecycle, then
 * builds a ComposeView that renders LanguageSettingsScreen with the fragment-scoped view model.
 */
package ch.jalnomex.app.settings.language.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import ch.jalnomex.app.shared.analytics.AnalyticsScreen

import dagger.hilt.android.AndroidEntryPoint

import app.continuation.LanguageSettingsScreen
import app.continuation.SettingsLanguageViewModel

import tracking.AnalyticsScreenProvider

@AndroidEntryPoint(Fragment::class)
class SettingsLanguageFragment : Hilt_SettingsLanguageFragment(), AnalyticsScreenProvider {
    override val analyticsScreen = AnalyticsScreen.SettingsLanguage
    val viewModel: SettingsLanguageViewModel by viewModels()

    /**
     * Enabled from creation, so while it is registered it takes every system back press in place
     * of the activity's default handling.
     */
    val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onBackClick()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Tied to viewLifecycleOwner, the callback is removed when the view is destroyed, so
        // recreating the view does not stack duplicates; with no activity attached, nothing is
        // registered.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressedCallback)

        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                LanguageSettingsScreen(viewModel)
            }
        }
    }

    private fun onBackClick() {
        findNavController().navigateUp()
    }
}
