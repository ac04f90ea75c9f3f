/*
 * Stateless Compose pieces of the survey page: a title with its own spoken label, a radio list of
 * answers with an optional free-text field, and a confirm-and-skip bar. They hold no state: the
 * caller passes the selection, text and flags in, and receives each click or edit through
 * callbacks.
 */
package app.onboarding3

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.ui.compose.PageIndicatorState
import com.galaxusapp.R

/** The page title, read out as [contentDescription] (the title with its step count). */
@Composable
fun OnboardingTitle(text: String, contentDescription: String) {
    // Padding comes before semantics; setting contentDescription makes screen readers speak that
    // text instead of the visible title.
    Text(text = text, modifier = Modifier.padding(bottom = 16.dp).semantics { this.contentDescription = contentDescription })
}

/**
 * One answer of [availableAnswers]; while [shouldShowSurveyState] (OTHER picked) a free-text field
 * follows (the view model keeps [maxFreeTextLength] characters of it).
 */
@Composable
fun ScrollingSingleChoiceWithOther(
    selectedAnswer: OnboardingSurveyAnswer?,
    availableAnswers: List<OnboardingSurveyAnswer>,
    freeTextAnswer: String,
    maxFreeTextLength: Int,
    shouldShowSurveyState: Boolean,
    onAnswerSelected: (OnboardingSurveyAnswer) -> Unit,
    onFreeTextChange: (String) -> Unit,
) {
    // Read once here and passed as the format argument to every answer label.
    val appName = stringResource(R.string.app_name)
    Column {
        availableAnswers.forEach { answer ->
            val selected = answer == selectedAnswer
            // The whole row is the click target; the RadioButton gets onClick = null, so it is
            // only drawn and the row alone reports the choice.
            Row(
                Modifier.fillMaxWidth()
                    .selectable(selected = selected, onClick = { onAnswerSelected(answer) })
                    .padding(vertical = 8.dp)
            ) {
                RadioButton(selected = selected, onClick = null)
                Text(text = stringResource(answer.textRes, appName), modifier = Modifier.padding(start = 8.dp))
            }
        }
        // The field appears and disappears with the flag; its value lives with the caller, and
        // nothing here clears freeTextAnswer.
        if (shouldShowSurveyState) {
            OutlinedTextField(
                value = freeTextAnswer,
                onValueChange = onFreeTextChange,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/** Confirm (enabled once an answer is picked) and skip. */
@Composable
fun SkippableLoginNavigationBar(
    onContinueClicked: () -> Unit,
    chancePercentInfoStringState: Boolean,
    onSkipClicked: () -> Unit,
    indicatorState: PageIndicatorState,
) {
    Column(Modifier.fillMaxWidth()) {
        // Confirm is enabled by chancePercentInfoStringState alone; skip is always enabled.
        Button(onClick = onContinueClicked, enabled = chancePercentInfoStringState, modifier = Modifier.fillMaxWidth()) {
            Text(text = stringResource(R.string.onboarding_survey_confirm))
        }
        TextButton(onClick = onSkipClicked, modifier = Modifier.fillMaxWidth()) {
            Text(text = stringResource(R.string.onboarding_survey_skip))
        }
    }
}
