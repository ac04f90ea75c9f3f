/*
 * Holds one selected survey answer as a value type, with equality and hashing over all three
 * properties and a key/value map for analytics.
 */
package app.analytics.snowplow

class SelectedAnswer(
    val id: Int,
    val freeTextAnswer: String?,
    val positionIndex: Int,
) {
    // Key/value form of this answer
    val fields = mapOf(
        "surveyAnswerId" to id,
        "surveyAnswerPositionIndex" to positionIndex,
        "freeTextAnswer" to freeTextAnswer,
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectedAnswer) return false
        // All three properties take part, so this matches the hash below.
        return id == other.id && positionIndex == other.positionIndex && freeTextAnswer == other.freeTextAnswer
    }

    override fun hashCode(): Int {
        // Uses the usual multiply-by-31 combination over id, positionIndex and then the answer
        // text, with null text contributing 0.
        var result = id.hashCode()
        result = 31 * result + positionIndex.hashCode()
        result = 31 * result + (freeTextAnswer?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "SelectedAnswer(id=$id, positionIndex=$positionIndex, freeTextAnswer=$freeTextAnswer)"
}
