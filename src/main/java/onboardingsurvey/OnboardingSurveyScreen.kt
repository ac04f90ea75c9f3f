package onboardingsurvey

import android.content.SharedPreferences
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.onboarding3.onboardingSurveyShouldBeShown
import app.ui.compose.PageIndicatorState
import com.galaxusapp.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The survey's reasons, in the order shown. */
enum class SurveyAnswer(@StringRes val textRes: Int) {
    PURCHASING(R.string.onboarding_survey_v2_reason_purchasing),
    CONVENIENCE(R.string.onboarding_survey_v2_reason_convenience),
    LOYALTY(R.string.onboarding_survey_v2_reason_loyalty),
    CURIOSITY(R.string.onboarding_survey_v2_reason_curiosity),
    OFFERS(R.string.onboarding_survey_v2_reason_offers),
    EXCLUSIVE_FEATURES(R.string.onboarding_survey_v2_reason_exclusive_features),
    OTHER(R.string.onboarding_survey_v2_reason_other),
}

/** The survey step: one reason, free text for OTHER; confirming or skipping stops it showing again. */
@HiltViewModel
class SurveyViewModel @Inject constructor(val sharedPreferences: SharedPreferences) : ViewModel() {
    val maxFreeTextLength = 140
    val selectedAnswer = mutableStateOf<SurveyAnswer?>(null)
    val freeTextAnswer = mutableStateOf("")
    val isSubmitting = mutableStateOf(false)

    fun onFreeTextChange(answer: String) {
        freeTextAnswer.value = answer.take(maxFreeTextLength)
    }

    /** Submits unless OTHER is selected with no text; in that case nothing happens. */
    fun onConfirm() {
        if (selectedAnswer.value != SurveyAnswer.OTHER || freeTextAnswer.value.isNotBlank()) {
            sharedPreferences.onboardingSurveyShouldBeShown = false
            isSubmitting.value = true
        }
    }

    fun onSkip() {
        sharedPreferences.onboardingSurveyShouldBeShown = false
        isSubmitting.value = true
    }
}

@Composable
fun OnboardingSurveyScreen(
    pageIndicatorState: PageIndicatorState,
    onStepCompleted: () -> Unit,
    onClose: () -> Unit,
) {
    val activity = LocalContext.current as ComponentActivity
    val viewModel = remember { ViewModelProvider(activity)[SurveyViewModel::class.java] }
    val isSubmitting = viewModel.isSubmitting.value
    // Continue once the survey was confirmed or skipped.
    LaunchedEffect(isSubmitting) {
        if (isSubmitting) onStepCompleted()
    }
    BackHandler { onClose() }

    val title = stringResource(R.string.onboarding_survey_title, stringResource(R.string.app_name))
    val titleWithIndicator = pageIndicatorState.stepCountLabel()?.let { "$title $it" } ?: title
    Column(Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
        Text(text = title, modifier = Modifier.semantics { contentDescription = titleWithIndicator })
        SurveyAnswer.entries.forEach { answer ->
            val selected = answer == viewModel.selectedAnswer.value
            Row(
                modifier = Modifier
                    .selectable(selected = selected, onClick = { viewModel.selectedAnswer.value = answer })
                    .padding(vertical = 8.dp)
            ) {
                RadioButton(selected = selected, onClick = null)
                Text(text = stringResource(answer.textRes))
            }
        }
        if (viewModel.selectedAnswer.value == SurveyAnswer.OTHER) {
            OutlinedTextField(value = viewModel.freeTextAnswer.value, onValueChange = viewModel::onFreeTextChange)
        }
        Button(onClick = viewModel::onConfirm, enabled = viewModel.selectedAnswer.value != null) {
            Text(text = stringResource(R.string.onboarding_survey_confirm))
        }
        TextButton(onClick = viewModel::onSkip) {
            Text(text = stringResource(R.string.onboarding_survey_skip))
        }
    }
}
