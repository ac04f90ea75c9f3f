/*
 * Shows the push-notification step of onboarding and connects its view model to the system
 * notification permission request. The permission launcher is set up when the fragment is
 * constructed, and its granted or denied result goes back to the view model. Content renders the
 * screen with the view model and watches its permissionRequested flag; when that flag becomes
 * true, the launcher asks for POST_NOTIFICATIONS.
 */
package ch.jalnomex.app.onboarding.push.presentation

import android.Manifest
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import ch.jalnomex.app.checkout.presentation.BaseComposeFragment
import ch.jalnomex.app.shared.analytics.AnalyticsScreen
import main.MainViewModel
import onboarding.OnboardingStep
import progress.OnboardingProgress
import push.OnboardingPushFragmentArgs
import push.OnboardingPushViewModel
import theme.AppTheme
import tracking.TrackedScreen

class OnboardingPushFragment : BaseComposeFragment(2), TrackedScreen {
    companion object {
        val pushPortalSelection = OnboardingStep.PushOnboarding
    }

    private val navigationViewModel by activityViewModels<MainViewModel>()
    private val stateViewModel: OnboardingPushViewModel by viewModels()
    private val configViewModel: OnboardingPushFragmentArgs by navArgs()
    override val screen = AnalyticsScreen.OnboardingPushNotifications

    /**
     * Created as a property initializer so registration happens during construction, which the
     * Activity Result API requires before the fragment is created; the Boolean result goes
     * straight to onPermissionResult.
     */
    private val permissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { isGranted ->
            stateViewModel.onPermissionResult(isGranted)
        }

    @Composable
    fun Content() {
        // Marks PushOnboarding as the current step within the configured step list.
        val progress =
            OnboardingProgress(
                configViewModel.onboardingConfiguration.steps,
                pushPortalSelection,
            )

        AppTheme {
            OnboardingPushScreen(
                progress = progress,
                viewModel = stateViewModel,
            )
        }

        // The effect is keyed on the flag's value, so it restarts each time the value changes; the
        // request launches only when the new value is true, not when it flips back to false.
        LaunchedEffect(stateViewModel.permissionRequested.value) {
            if (stateViewModel.permissionRequested.value) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Dispose the Composition when the view's LifecycleOwner
            // is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                Content()
            }
        }
    }
}
