// The stdlib's MatcherMatchResult, the MatchResult its own Regex returns, is internal to it.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.obfuscated.dispatch

import java.io.Serializable
import java.util.regex.Pattern

class RegexPattern : Serializable {
    @JvmField
    val pattern: Pattern

    constructor(pattern: String) {
        val compiledPattern = Pattern.compile(pattern)
        this.pattern = compiledPattern
    }

    // The int argument is not used; this pattern always matches case-insensitively, Unicode included.
    constructor(pattern: String, flags: Int) {
        this.pattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
    }

    fun containsMatch(input: CharSequence): Boolean {
        // True if any part of the input matches.
        return pattern.matcher(input).find()
    }

    fun matchAt(i: Int, input: String): MatchResult? {
        // Transparent bounds let lookarounds see text before i; non-anchoring bounds keep ^ from
        // matching at i. i must lie between 0 and the length, or region throws.
        val matcher = pattern.matcher(input).useAnchoringBounds(false).useTransparentBounds(true)
            .region(i, input.length)
        // The match must start at i but need not reach the end.
        return if (matcher.lookingAt()) {
            MatcherMatchResult(matcher, input)
        } else {
            null
        }
    }

    fun matchEntire(input: String): MatchResult? {
        val matcher = pattern.matcher(input)
        // Unlike matchAt, the whole input must match.
        return if (matcher.matches()) {
            MatcherMatchResult(matcher, input)
        } else {
            null
        }
    }

    fun fullyMatches(input: CharSequence): Boolean {
        return pattern.matcher(input).matches()
    }

    override fun toString(): String {
        return pattern.toString()
    }

    companion object {
        @JvmStatic
        fun find(regex: RegexPattern, input: String): MatchResult? {
            val matcher = regex.pattern.matcher(input)
            // Resets and searches from the start of the input, returning the first match.
            return if (matcher.find(0)) {
                MatcherMatchResult(matcher, input)
            } else {
                null
            }
        }
    }
}
