/*
 * Onboarding survey answer with its position and optional free text.
 */
package ch.jalnomex.app.shared.analytics

import app.onboarding3.OnboardingSurveyAnswer

data class SelectedAnswer(
    val answer: OnboardingSurveyAnswer,
    val index: Int,
    val freeTextAnswer: String?,
)
