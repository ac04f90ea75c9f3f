/*
 * Packs a parameterless callback as a kind code plus a receiver; invoke casts the receiver to the
 * type its kind expects and runs that action. Kinds 0, 1 and 3 return the controller's
 * isCurrentUrlSafe result. Kinds 8 to 10 return the result of finishing the activity. Every other
 * kind returns Unit after updating flows, preferences or analytics, or after launching work in the
 * view model's scope. A receiver of the wrong type for its kind throws ClassCastException.
 */
package app.webview

import androidx.lifecycle.viewModelScope
import app.backgroundtasks.runBackgroundTask
import app.barcodescanner.BarcodeScannerViewModel
import app.country.CountryViewModel
import app.offline.OfflineViewModel
import app.onboarding.push.PushOnboardingViewModel
import app.onboarding2.OnboardingViewModel
import app.onboarding2.runOnboardingTask
import app.onboarding3.OnboardingSurveyViewModel
import app.onboarding3.SurveyAnswer
import app.onboarding3.shouldBeShownPreference
import app.galdelix.GaldeLixViewModel
import app.shop.routing.StateHolder
import app.topic.NotificationTopic
import app.viewmodeltasks.runViewModelTask
import ch.jalnomex.app.main.presentation.MainActivity
import ch.jalnomex.app.shared.analytics.ElapsedScrollEvent
import ch.jalnomex.app.shared.analytics.OnboardingEvent
import kotlinx.coroutines.launch

class ReferenceAction(val kind: Int, val receiver:Any) : () -> Any
{
    override fun invoke(): Any
    {
        when(kind)
        {
            0 -> return (receiver as WebViewController).isCurrentUrlSafe()
            1 -> return (receiver as WebViewController).isCurrentUrlSafe()
            // Clears the holder's flow value to null.
            2 -> (receiver as StateHolder).flow.value = null
            3 -> return (receiver as WebViewController).isCurrentUrlSafe()
            4 -> (receiver as CountryViewModel).run {
                // Launches background task 2; loading is switched off only once it finishes.
                viewModelScope.launch {
                    runBackgroundTask(this@run, 2)
                    _isLoading.value = false
                }
            }
            // Tracks an onboarding event for the order status topic before asking for the push
            // dialog.
            5 -> (receiver as GaldeLixViewModel).run {
                analyticsTracker.track(OnboardingEvent(setOf(NotificationTopic.ORDERSTATUSUPDATES)))
                showPushDialogCommand()
            }
            6 -> (receiver as OfflineViewModel).run {
                // Launches view model task 3 and returns without waiting for it.
                viewModelScope.launch { runViewModelTask(this@run, 3) }
            }
            7 -> (receiver as BarcodeScannerViewModel).run {
                // Clears the previous scan result before task 6 starts.
                resultFlow.value = null
                viewModelScope.launch { runViewModelTask(this@run, 6) }
            }
            8 -> return (receiver as MainActivity).finish()
            9 -> return (receiver as MainActivity).finish()
            10 -> return (receiver as MainActivity).finish()
            11 -> (receiver as OnboardingViewModel).run {
                viewModelScope.launch { runOnboardingTask(this@run, 1) }
            }
            // Tracks both product and order status topics, then flags that the permission request
            // should run.
            12 -> (receiver as PushOnboardingViewModel).run {
                analyticsTracker.track(
                    OnboardingEvent(setOf(NotificationTopic.PRODUCTUPDATES, NotificationTopic.ORDERSTATUSUPDATES))
                )
                _permissionFlow.value = true
            }
            13 -> (receiver as OnboardingSurveyViewModel).run {
                // Submits unless the answer is OTHER while the survey is still shown. For example,
                // OTHER with _shouldShowSurveyState true does nothing, while OTHER with it false
                // submits.
                if (selectedAnswer.value != SurveyAnswer.OTHER || !_shouldShowSurveyState.value) {
                    trackResult(ElapsedScrollEvent.SUCCESS)
                    sharedPreferences.shouldBeShownPreference = false
                    _isSubmitting.value = true
                }
            }
            else -> (receiver as OnboardingSurveyViewModel).run {
                // Any kind outside 0 to 13 lands here and is recorded as a skip. The survey is
                // still hidden and submission still starts.
                trackResult(ElapsedScrollEvent.SKIP)
                sharedPreferences.shouldBeShownPreference = false
                _isSubmitting.value = true
            }
        }
        // Kinds that only cause side effects fall through to this Unit result.
        return Unit
    }
}
