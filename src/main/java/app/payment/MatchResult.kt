/*
 * Bundles a match flag, a completeness flag and details into one value that compares and hashes by
 * all three fields.
 */
package app.payment

class MatchResult(@JvmField val match: Boolean, @JvmField val complete: Boolean, @JvmField val details: MatchDetails) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MatchResult) {
            return false
        }
        if (match != other.match) {
            return false
        }
        if (complete != other.complete) {
            return false
        }
        if (details != other.details) {
            return false
        }
        return true
    }

    /**
     * Uses the same three fields as equals, so equal results always hash alike.
     */
    override fun hashCode(): Int = details.hashCode() + (match.hashCode() * 31 + complete.hashCode()) * 31

    override fun toString(): String = "MatchResult(match: $match, complete: $complete, $details)"
}
