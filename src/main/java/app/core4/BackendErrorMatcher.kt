/*
 * Matches a backend exception against a rule and, on a match, returns the rule's value from d().
 * It also parses a JSON object into a zg.x4_2 record. matchErrorRule checks the message, then the
 * detail, then the code, and returns null at the first mismatch. matchesPattern supplies the text
 * comparison for the first two checks.
 */
package app.core4

import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.models.BackendErrorRule
import gm.JsonObject
import gm.JsonParseException

object BackendErrorMatcher {
    @JvmStatic
    fun BackendErrorRule.matchErrorRule(e: BackendException): String? {
        val errorMsg = e.errorMessage
        val errorMsgStartWith = c()
        // A null or empty pattern accepts any message, including a null one.
        if (!matchesPattern(errorMsg, errorMsgStartWith)) return null
        val detail = e.detail
        val detailStartWith = b()
        if (!matchesPattern(detail, detailStartWith)) return null
        val code = e.errorCode
        val definedCode = a()
        // A null or empty code rule accepts any code. "400...499" is an inclusive range, so 404
        // passes and 500 returns null. A plain rule such as "401" must equal the code exactly. A
        // part that is not an integer throws NumberFormatException from toInt.
        if (!(definedCode == null || definedCode.length == 0) ) {
            if (definedCode.contains("...")) {
                val codeRangeStart =
                    definedCode.split("...").get(0).toInt()
                val codeRangeEnd =
                    definedCode.split("...").get(1).toInt()
                if (code > codeRangeEnd || codeRangeStart > code) return null
            } else if (definedCode.toInt() != code) return null
        }
        return d()
    }

    @JvmStatic
    fun matchesPattern(actual: String?, pattern: String?): Boolean {
        if (pattern == null || pattern.length == 0) {
            return true
        }
        // A pattern wrapped in double quotes is a case-sensitive substring test, so "\"timeout\""
        // matches "Read timeout". Every quote becomes a space before trimming, so inner quotes
        // turn into spaces too. An unquoted pattern must equal actual exactly. A null actual fails
        // both tests.
        return if (pattern.first() == '"' && pattern.last() == '"') {
            val trimmed = pattern.replace('"', ' ').trim()
            actual != null && actual.contains(trimmed, false)
        } else {
            actual == pattern
        }
    }


    @JvmStatic
    fun parseInp(javaClass: JsonObject): zg.x4_2 {
        try {
            // duration is required. timestamp and target_selector are optional, and when absent
            // they become null.
            val duration = javaClass
                .get("duration")
                .asLong
            val timestamp =
                javaClass.get("timestamp")
                    ?.asLong
            val targetSelector =
                javaClass.get("target_selector")
                    ?.asString
            val inp = zg.x4_2(duration, timestamp, targetSelector)
            return inp
        } catch (e: IllegalStateException) {
            throw JsonParseException("Unable to parse json into type Inp", e)
        } catch (e: NumberFormatException) {
            throw JsonParseException("Unable to parse json into type Inp", e)
        } catch (e: NullPointerException) {
            throw JsonParseException("Unable to parse json into type Inp", e)
        }
    }
}
