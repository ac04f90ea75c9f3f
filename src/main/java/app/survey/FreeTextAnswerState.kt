/*
 * Holds a free-text answer's value, placeholder, optional limit and error flag, which
 * ContentLambda kind 0 reads.
 */
package app.survey

data class FreeTextAnswerState(
    val value: String,
    val placeholder: String,
    val characterLimit: Int?,
    val isError: Boolean,
)
