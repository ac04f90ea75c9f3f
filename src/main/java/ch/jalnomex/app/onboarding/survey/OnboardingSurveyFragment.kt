/*
 * Shows the survey step of onboarding and moves the flow on when the survey is done or not
 * configured. Content collects the view model's questions, selected answers, loading, error and
 * completion states and passes them, along with the view model, to the survey screen. Completion
 * triggers navigation through a LaunchedEffect, while onCreateView navigates at once if the survey
 * is missing from the step list. navigateNextStep goes to push onboarding when that step is
 * listed, and otherwise finishes onboarding through the activity-scoped view model.
 */
package ch.jalnomex.app.onboarding.survey

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import ch.jalnomex.app.checkout.presentation.BaseComposeFragment
import ch.jalnomex.app.shared.analytics.AnalyticsScreen
import main.MainViewModel
import navigation.navigateTo
import onboarding.OnboardingStep
import progress.OnboardingProgress
import survey.OnboardingSurveyFragmentArgs
import survey.OnboardingSurveyViewModel
import survey.SurveyToPushDirections
import theme.AppTheme
import tracking.TrackedScreen

class OnboardingSurveyFragment : BaseComposeFragment(3), TrackedScreen {
    companion object {
        val surveyPortalSelection = OnboardingStep.OnboardingSurvey
    }

    private val navigationViewModel by activityViewModels<MainViewModel>()
    private val stateViewModel: OnboardingSurveyViewModel by viewModels()
    private val configViewModel: OnboardingSurveyFragmentArgs by navArgs()
    /**
     * Lazy, so the navigation arguments are read only on first access, from onCreateView or
     * navigateNextStep.
     */
    private val steps: List<OnboardingStep> by lazy { configViewModel.onboardingConfiguration.steps }
    override val screen = AnalyticsScreen.OnboardingSurvey

    @Composable
    fun Content() {
        // Built with the survey as the current step; it reads the step list from the arguments
        // directly instead of through steps, so both must stay in sync with the same
        // configuration.
        val surveyConfiguration =
            OnboardingProgress(
                configViewModel.onboardingConfiguration.steps,
                surveyPortalSelection,
            )
        val questions by stateViewModel.questions.collectAsState()
        val selectedAnswers by stateViewModel.selectedAnswers.collectAsState()
        val isLoading by stateViewModel.isLoading.collectAsState()
        val hasError by stateViewModel.hasError.collectAsState()
        val surveyCompleted by stateViewModel.surveyCompleted.collectAsState()

        // Keyed on the completion flag, so navigation runs once each time the flag changes to
        // true, not on every recomposition; a false value does nothing.
        LaunchedEffect(surveyCompleted) {
            if (surveyCompleted) {
                navigateNextStep()
            }
        }

        AppTheme {
            OnboardingSurveyScreen(
                stateViewModel = stateViewModel,
                surveyConfiguration = surveyConfiguration,
                questions = questions,
                selectedAnswers = selectedAnswers,
                isLoading = isLoading,
                hasError = hasError,
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): View {
        // Skip this screen when the survey is not part of the onboarding
        if (!steps.contains(surveyPortalSelection)) {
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
        when {
            // With steps [OnboardingSurvey, PushOnboarding] the push route is taken. With
            // [OnboardingSurvey] alone, onOnboardingFinished ends the flow.
            steps.contains(OnboardingStep.PushOnboarding) -> {
                val nextRoute =
                    SurveyToPushDirections(configViewModel.onboardingConfiguration)
                navigateTo(this, nextRoute)
            }

            else -> navigationViewModel.onOnboardingFinished()
        }
    }
}
