package ch.jalnomex.app.onboarding.navigation

import androidx.activity.compose.LocalActivity
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.navigation3.rememberViewModelStoreNavEntryDecorator
import androidx.navigation3.runtime.entry
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator
import androidx.navigation3.ui.NavDisplay
import ch.jalnomex.app.main.presentation.MainActivity
import app.launch.MainViewModel
import app.onboarding.OnboardingPortal
import app.onboarding.OnboardingPush
import onboarding.OnboardingSurvey
import app.onboarding.OnboardingViewModel
import onboardingsurvey.OnboardingSurveyScreen
import app.ui.compose.PageIndicatorState
import portalselection.PortalSelectionScreen
import pushonboarding.PushOnboardingScreen
import step.OnboardingStep
import ui.ContentWithOverlays

@Composable
fun OnboardingNavigation() {
    val onboardingViewModel: OnboardingViewModel = hiltViewModel()
    // Throws a ClassCastException if this is hosted by any activity other than MainActivity.
    val activity = LocalActivity.current as MainActivity
    // Scoped to the activity, so this is the same MainViewModel instance the activity uses, not a
    // per-destination one.
    val mainViewModel: MainViewModel = hiltViewModel(activity)

    // Each screen gets the full step list plus its own step to draw its position in the indicator.
    fun getPageIndicatorState(step: OnboardingStep): PageIndicatorState =
        PageIndicatorState(onboardingViewModel.onboardingSteps, step)

    val currentStep by onboardingViewModel.currentDestinationFlow.collectAsState()

    // Read outside the effect so a change in the flag restarts the LaunchedEffect below.
    val isFinished = onboardingViewModel.isFinished.value
    LaunchedEffect(isFinished) {
        // The value is read again here, so cross-sell options are accepted only while onboarding
        // is finished, not when the flag turns false.
        if (onboardingViewModel.isFinished.value) {
            mainViewModel.orderSearchState.acceptCrossSellOptions()
        }
    }

    ContentWithOverlays(
        content = {
            NavDisplay(
                backStack = listOf(currentStep),
                entryDecorators = listOf(
                    rememberSaveableStateHolderNavEntryDecorator(),
                    rememberViewModelStoreNavEntryDecorator(),
                ),
                // Steps switch without any animation
                transitionSpec = { EnterTransition.None togetherWith ExitTransition.None },
                entryProvider = entryProvider {
                    // Closing from any step finishes the whole activity instead of going back a
                    // step.
                    entry<OnboardingPortal> {
                        PortalSelectionScreen(
                            pageIndicatorState = getPageIndicatorState(OnboardingStep.PortalSelection),
                            onStepCompleted = { onboardingViewModel.onStepCompleted(OnboardingStep.PortalSelection) },
                            onClose = activity::finish,
                        )
                    }
                    entry<OnboardingSurvey> {
                        OnboardingSurveyScreen(
                            pageIndicatorState = getPageIndicatorState(OnboardingStep.OnboardingSurvey),
                            onStepCompleted = { onboardingViewModel.onStepCompleted(OnboardingStep.OnboardingSurvey) },
                            onClose = activity::finish,
                        )
                    }
                    entry<OnboardingPush> {
                        PushOnboardingScreen(
                            pageIndicatorState = getPageIndicatorState(OnboardingStep.PushOnboarding),
                            onStepCompleted = { onboardingViewModel.onStepCompleted(OnboardingStep.PushOnboarding) },
                            onClose = activity::finish,
                        )
                    }
                },
            )
        }
    )
}
