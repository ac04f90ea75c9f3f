package app.survey

/**
 * selectedAnswer may be null; the collections use star projections, so element types are
 * unchecked.
 */
data class SurveyState(val selectedAnswer: SurveyAnswer?, val availableAnswers: List<*>, val freeTextAnswers: Map<*, *>)
