/*
 * Each constant carries only its label's string resource; ScrollingSingleChoiceWithOther passes
 * the app name as a format argument to every label.
 */
package app.onboarding3

import androidx.annotation.StringRes
import com.galaxusapp.R

/** The survey's seven reasons, in the order shown; OTHER takes a free text. */
enum class OnboardingSurveyAnswer(@StringRes val textRes: Int) {
    PURCHASING(R.string.onboarding_survey_v2_reason_purchasing),
    CONVENIENCE(R.string.onboarding_survey_v2_reason_convenience),
    LOYALTY(R.string.onboarding_survey_v2_reason_loyalty),
    CURIOSITY(R.string.onboarding_survey_v2_reason_curiosity),
    OFFERS(R.string.onboarding_survey_v2_reason_offers),
    EXCLUSIVE_FEATURES(R.string.onboarding_survey_v2_reason_exclusive_features),
    OTHER(R.string.onboarding_survey_v2_reason_other),
}
