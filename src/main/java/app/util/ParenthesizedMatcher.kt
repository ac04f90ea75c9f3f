/*
 * Tells whether a string equals a sample name either exactly or when wrapped in one outer pair of
 * parentheses, with whitespace inside trimmed.
 */
package app.util

object ParenthesizedMatcher {
    fun matchesParenthesized(current: String, sampleName: String?): Boolean {
        if (current == sampleName) {
            return true
        }
        if (current.isEmpty()) {
            return false
        }
        var i = 0
        var parentheses = 0
        current.forEach { char ->
            if (i == 0 && char != '(') {
                return false
            } else if (char == '(') {
                parentheses++
            } else if (char == ')') {
                parentheses--
                if (parentheses == 0 && i != current.length - 1) {
                    return false
                }
            }
            i++
        }
        if (parentheses == 0) {
            // Example: "( foo )" with "foo" balances only at the end, the inner text trims to
            // "foo", and the result is true. "((foo))" yields "(foo)" and fails.
            val valueInParentheses = current.substring(1, current.length - 1).trim()
            return valueInParentheses == sampleName
        } else {
            return false
        }
    }
}
