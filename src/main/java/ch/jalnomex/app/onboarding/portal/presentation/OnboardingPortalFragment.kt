/*
 * Shows the portal-selection step of onboarding in a Compose view and decides where the flow goes
 * after it. The step list comes from the navigation arguments. onCreateView checks that list first
 * and moves on at once if portal selection is absent. Content renders the screen from the view
 * model's UI state and hands its continue action to navigateNextStep, which picks the next
 * destination in a fixed order: survey, then push onboarding, then finishing onboarding through
 * the activity-scoped view model.
 */
package ch.jalnomex.app.onboarding.portal.presentation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import ch.jalnomex.app.checkout.presentation.BaseComposeFragment
import main.MainViewModel
import navigation.navigateTo
import onboarding.OnboardingStep
import portal.OnboardingPortalFragmentArgs
import portal.OnboardingPortalViewModel
import portal.PortalToPushDirections
import portal.PortalToSurveyDirections
import progress.OnboardingProgress
import theme.AppTheme

class OnboardingPortalFragment : BaseComposeFragment(1) {
    companion object {
        val portalSelection = OnboardingStep.PortalSelection
    }

    private val navigationViewModel by activityViewModels<MainViewModel>()
    private val stateViewModel: OnboardingPortalViewModel by viewModels()
    private val configViewModel: OnboardingPortalFragmentArgs by navArgs()
    /**
     * Read lazily, so the navigation arguments are touched only on first use in onCreateView,
     * composition or navigateNextStep, not during construction.
     */
    private val steps: List<OnboardingStep> by lazy { configViewModel.onboardingConfiguration.steps }

    @Composable
    fun Content() {
        // Built with portal selection as the current step within the full configured list; it is
        // recreated on every recomposition because nothing remembers it.
        val progress = OnboardingProgress(steps, portalSelection)
        val uiState by stateViewModel.uiState.collectAsState()

        AppTheme {
            OnboardingPortalScreen(
                progress = progress,
                uiState = uiState,
                onContinue = { navigateNextStep() },
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): View {
        // Skip this screen when the portal selection is not part of the onboarding
        if (!steps.contains(portalSelection)) {
            navigateNextStep()
        }
        return ComposeView(requireContext()).apply {
            // Dispose the Composition when the view's LifecycleOwner
            // is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                Content()
            }
        }
    }

    fun navigateNextStep() {
        // Branches are checked top to bottom. With steps [PortalSelection, OnboardingSurvey,
        // PushOnboarding] the survey route wins, and push is reached later from the survey screen.
        // With [PortalSelection, PushOnboarding] the push route is taken. With [PortalSelection]
        // alone, onboarding finishes.
        when {
            steps.contains(OnboardingStep.OnboardingSurvey) -> {
                val nextRoute =
                    PortalToSurveyDirections(configViewModel.onboardingConfiguration)
                navigateTo(this, nextRoute)
            }

            steps.contains(OnboardingStep.PushOnboarding) -> {
                val nextRoute =
                    PortalToPushDirections(configViewModel.onboardingConfiguration)
                navigateTo(this, nextRoute)
            }

            else -> navigationViewModel.onOnboardingFinished()
        }
    }
}
