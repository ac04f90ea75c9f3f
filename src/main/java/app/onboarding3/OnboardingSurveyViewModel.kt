/*
 * Keeps the survey's choice and free text in Compose states and derives from the choice whether
 * the free-text field and the chance info are shown. Confirm and skip follow the same order:
 * report to the EventTracker, store that the survey is no longer due, then set isSubmitting, which
 * the screen watches to move on. Screens read every state through .value.
 */
package app.onboarding3

import android.content.SharedPreferences
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import ch.jalnomex.app.shared.analytics.EventTracker
import ch.jalnomex.app.shared.analytics.SelectedAnswer
import ch.jalnomex.app.shared.analytics.SurveyResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class OnboardingSurveyViewModel @Inject constructor(
    private val sharedPreferences: SharedPreferences,
    private val eventTracker: EventTracker
) : ViewModel() {

    /**
     * Enum declaration order; the index sent with an answer is its position in this list.
     */
    val answers: List<OnboardingSurveyAnswer> by lazy { OnboardingSurveyAnswer.entries.toList() }
    /**
     * The limit is applied when tracking: onFreeTextChange stores text of any length.
     */
    val maxFreeTextLength = 140
    val selectedAnswer = mutableStateOf<OnboardingSurveyAnswer?>(null)
    val freeTextAnswer = mutableStateOf("")

    /**
     * derivedStateOf recomputes only when selectedAnswer changes, so readers recompose only when
     * the boolean result flips.
     */
    val shouldShowSurveyState: State<Boolean> = derivedStateOf {
        selectedAnswer.value == OnboardingSurveyAnswer.OTHER
    }
    val chanceInPercentState: State<Boolean> = derivedStateOf {
        selectedAnswer.value != null
    }

    val isSubmitting = mutableStateOf(false)

    fun onFreeTextChange(answer: String) {
        freeTextAnswer.value = answer
    }

    fun onAnswerSelected(answer: OnboardingSurveyAnswer) {
        selectedAnswer.value = answer
    }

    /**
     * Tracks first, then sets the flag whose change makes the screen move on. Once answered or
     * skipped, the survey is no longer due (the step choice reads onboardingSurveyShouldBeShown).
     */
    fun onConfirm() {
        trackResult(SurveyResult.Success)
        sharedPreferences.onboardingSurveyShouldBeShown = false
        isSubmitting.value = true
    }

    /**
     * A skip still reports the current choice and text if the user made one before skipping.
     */
    fun onSkip() {
        trackResult(SurveyResult.Skip)
        sharedPreferences.onboardingSurveyShouldBeShown = false
        isSubmitting.value = true
    }

    fun trackResult(action: SurveyResult) {

        // With no choice made, the event is sent without answer info.
        val selectedAnswer = this.selectedAnswer.value ?: run {
            trackAndMarkSubmitted(action)
            return
        }

        // For OTHER, a 200-character free text is sent as its first 140 characters; any other
        // answer sends null text.
        val selectedAnswerInfo = SelectedAnswer(
            selectedAnswer,
            answers.indexOf(selectedAnswer),
            when (selectedAnswer) {
                OnboardingSurveyAnswer.OTHER -> freeTextAnswer.value.take(maxFreeTextLength)
                else -> null
            }
        )

        trackAndMarkSubmitted(action, selectedAnswerInfo)
    }

    private fun trackAndMarkSubmitted(
        action: SurveyResult,
        selectedAnswer: SelectedAnswer? = null
    ) {
        // Only the tracking call happens here; onConfirm and onSkip set the submitting flag
        // themselves.
        eventTracker.trackOnboardingSurvey(action, selectedAnswer)
    }
}
