/*
 * Suspend helpers for onboarding side effects. One forwards a survey result to the effect channel,
 * and one calls a callback while processing is active. A third, once onboarding is finished,
 * stores the push-shown flag and today's date in shared preferences, then launches a
 * MainAppStateCoroutine.
 */
package app.onboarding

import androidx.lifecycle.viewModelScope
import onboarding.OnboardingDateProperties
import app.effect.EffectChannel
import app.event.SurveyResultEvent
import app.launch.MainAppStateCoroutine
import app.launch.MainViewModel
import app.processing.ProcessingState
import app.push2.PushPreferences
import app.state.SurveyResult
import kotlinx.coroutines.launch

public suspend fun resultEffect(
    effectChannel: EffectChannel,
    surveyResult: SurveyResult
) {
    effectChannel.send(SurveyResultEvent(surveyResult))
}

public suspend fun processingEffect(state: ProcessingState, onFinished: () -> Unit) {
    if (state.isProcessing.value) {
        onFinished()
    }
}

public suspend fun dateEffect(vm: OnboardingViewModel, mainViewModel: MainViewModel) {
    // Does nothing until isFinished is set, so the preferences are written only after the last
    // step.
    if (!vm.isFinished.value) {
        return
    }

    val sp = mainViewModel.sharedPreferences
    PushPreferences.pushOnboardingShownKey.setValue(sp, PushPreferences.properties[0], true)

    val localDate = mainViewModel.dateProvider.today()
    OnboardingDateProperties.onboardingDateKey.setValue(sp, OnboardingDateProperties.properties[0], localDate)

    // The coroutine is launched in the main view model's scope, so clearing the onboarding view
    // model does not cancel it.
    mainViewModel.viewModelScope.launch(block = MainAppStateCoroutine(mainViewModel, null, 7))
}
