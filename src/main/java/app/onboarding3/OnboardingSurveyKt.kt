/*
 * Shows the survey step by reading state from a view model shared with the hosting activity and
 * passing plain values and callbacks to a stateless content composable. The screen watches the
 * submitting flag and calls goToNextStep once confirm or skip sets it. The content composable
 * takes over system back, builds the title and its spoken form, and places the answer list and the
 * continue/skip footer inside the onboarding scaffold.
 */
package app.onboarding3

import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import app.ui.compose.OnboardingScaffold
import app.ui.compose.PageIndicatorState
import ch.jalnomex.app.shared.analytics.AnalyticsEvent
import ch.jalnomex.app.shared.analytics.AnalyticsScreen
import com.galaxusapp.R

@Composable
fun OnboardingSurveyScreen(
    pageIndicatorState: PageIndicatorState,
    goToNextStep: () -> Unit,
    goBack: () -> Unit,
    viewModel: OnboardingSurveyViewModel = ViewModelProvider(LocalContext.current as ComponentActivity)[OnboardingSurveyViewModel::class.java],
) {
    // Reading .value during composition subscribes this screen, so a change to the flag recomposes
    // it and re-keys the effect below.
    val isSubmitting = viewModel.isSubmitting.value
    // Continue once the survey was confirmed or skipped.
    LaunchedEffect(isSubmitting) {
        if (isSubmitting) {
            goToNextStep()
        }
    }
    val selectedAnswer = viewModel.selectedAnswer.value
    OnboardingSurveyContent(
        selectedAnswer = selectedAnswer,
        availableAnswers = viewModel.answers,
        freeTextAnswer = viewModel.freeTextAnswer.value,
        maxFreeTextLength = viewModel.maxFreeTextLength,
        shouldShowSurveyState = viewModel.shouldShowSurveyState.value,
        chanceInPercentState = viewModel.chanceInPercentState.value,
        onAnswerSelected = viewModel::onAnswerSelected,
        onFreeTextChange = viewModel::onFreeTextChange,
        onConfirm = viewModel::onConfirm,
        onSkip = viewModel::onSkip,
        onBackPressed = goBack,
        indicatorState = pageIndicatorState,
    )
    AnalyticsEvent.BindScreen(AnalyticsScreen.OnboardingSurvey, null)
}

@Composable
fun OnboardingSurveyContent(
    selectedAnswer: OnboardingSurveyAnswer?,
    availableAnswers: List<OnboardingSurveyAnswer>,
    freeTextAnswer: String,
    maxFreeTextLength: Int,
    shouldShowSurveyState: Boolean,
    chanceInPercentState: Boolean,
    onAnswerSelected: (OnboardingSurveyAnswer) -> Unit,
    onFreeTextChange: (String) -> Unit,
    onConfirm: () -> Unit,
    onSkip: () -> Unit,
    onBackPressed: () -> Unit,
    indicatorState: PageIndicatorState,
) {
    // Registering this handler routes system back to onBackPressed instead of the default activity
    // back.
    BackHandler(onBack = { onBackPressed() })

    // The app name is passed as the format argument of the title string.
    val title = stringResource(
        R.string.onboarding_survey_title,
        stringResource(R.string.app_name)
    )
    // Only the accessibility text carries the step label: if stepCountLabel() returns S, the
    // description is "<title> S", and if it returns null it is the title alone.
    val titleWithIndicator = indicatorState.stepCountLabel()?.let { "$title $it" } ?: title
    OnboardingScaffold(
        topBar = {
            OnboardingTitle(
                text = title,
                contentDescription = titleWithIndicator
            )
        },
        content = {
            ScrollingSingleChoiceWithOther(
                selectedAnswer = selectedAnswer,
                availableAnswers = availableAnswers,
                freeTextAnswer = freeTextAnswer,
                maxFreeTextLength = maxFreeTextLength,
                shouldShowSurveyState = shouldShowSurveyState,
                onAnswerSelected = onAnswerSelected,
                onFreeTextChange = onFreeTextChange
            )
        },
        footer = {
            SkippableLoginNavigationBar(
                onContinueClicked = onConfirm,
                chancePercentInfoStringState = chanceInPercentState,
                onSkipClicked = onSkip,
                indicatorState = indicatorState
            )
        },
        spacing = 8.dp,
        withImePadding = true
    )
}
