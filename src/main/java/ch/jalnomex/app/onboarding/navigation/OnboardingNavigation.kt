package ch.jalnomex.app.onboarding.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import app.onboarding.OnboardingPortal
import app.onboarding.OnboardingPush
import app.onboarding.OnboardingSurvey
import app.onboarding.OnboardingViewModel
import app.onboarding3.OnboardingSurveyScreen
import app.ui.compose.PageIndicatorState
import onboarding.OnboardingActivity
import app.onboarding2.OnboardingScreen
import pushonboarding.PushOnboardingScreen
import onboarding.OnboardingStep

@Composable
fun OnboardingNavigation() {
    // Throws a ClassCastException if this is hosted by any activity other than OnboardingActivity.
    val activity = LocalContext.current as OnboardingActivity
    val onboardingViewModel: OnboardingViewModel = activity.viewModel

    // Each screen gets the full step list plus its own step to draw its position in the indicator.
    fun getPageIndicatorState(step: OnboardingStep): PageIndicatorState =
        PageIndicatorState(onboardingViewModel.onboardingSteps, step)

    val currentStep by onboardingViewModel.currentDestinationFlow.collectAsState()

    // Read outside the effect so a change in the flag restarts the LaunchedEffect below.
    val isFinished = onboardingViewModel.isFinished.value
    LaunchedEffect(isFinished) {
        // The value is read again here, so the onboarding is finished only once the flag is true,
        // not when it turns false.
        if (onboardingViewModel.isFinished.value) {
            activity.onOnboardingFinished()
        }
    }

    // One step at a time, switched without any animation. Closing from any step finishes the
    // whole activity instead of going back a step.
    when (currentStep) {
        OnboardingPortal ->
            OnboardingScreen(
                pageIndicatorState = getPageIndicatorState(OnboardingStep.PortalSelection),
                goToNextStep = { onboardingViewModel.onStepCompleted(OnboardingStep.PortalSelection) },
                goBack = activity::finish,
            )
        OnboardingSurvey ->
            OnboardingSurveyScreen(
                pageIndicatorState = getPageIndicatorState(OnboardingStep.OnboardingSurvey),
                goToNextStep = { onboardingViewModel.onStepCompleted(OnboardingStep.OnboardingSurvey) },
                goBack = activity::finish,
            )
        OnboardingPush ->
            PushOnboardingScreen(
                pageIndicatorState = getPageIndicatorState(OnboardingStep.PushOnboarding),
                onStepCompleted = { onboardingViewModel.onStepCompleted(OnboardingStep.PushOnboarding) },
                onClose = activity::finish,
            )
        else -> {}
    }
}
