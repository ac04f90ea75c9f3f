package ch.jalnomex.app.settings.push.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.notification.settings.PushSettingsScreen
import app.notification.settings.SettingsPushViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Shows the push notification settings screen in a ComposeView. Hilt's generated base builds the
 * dependency component lazily, once per fragment instance.
 */
@AndroidEntryPoint(Fragment::class)
class SettingsPushFragment : Hilt_SettingsPushFragment() {
    private val viewModel: SettingsPushViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View? =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.Default)
            setContent { PushSettingsScreen(viewModel) }
        }
}
