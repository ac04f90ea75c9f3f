/*
 * Holds the chosen survey answer, or null, with the offered and free-text answers.
 */
package app.survey

import app.onboarding3.OnboardingSurveyAnswer

data class SurveyState(val selectedAnswer: OnboardingSurveyAnswer?, val availableAnswers: List<*>, val freeTextAnswers: Map<*, *>)
