/*
 * Holds a percent-encoder that keeps only ASCII letters, digits and - . _ ~ as they are. It also
 * holds a parser that reads a TimeSpan's duration and start as required longs and wraps three
 * runtime exception types in ParseException.
 */
package app.core4

import gm.JsonObject
import gm.ParseException
import java.util.Locale
import app.obfuscated.dispatch.StringUtils
import zg.TimeSpan

object JsonParsingUtils {
    // Percent-encodes every byte outside the unreserved characters
    @JvmStatic
    fun urlEncode(s: String) = buildString {
        // Bytes are masked with 0xFF so negative values become 128 to 255; for example byte 0xC3
        // (-61) gives 195 and is written as %C3.
        StringUtils.toBytes(s).forEach { b ->
            when (val i = b.toInt() and 0xFF) {
                in 'a'.code until 'z'.code + 1,
                in 'A'.code until 'Z'.code + 1,
                in '0'.code until '9'.code + 1,
                '-'.code,
                '.'.code,
                '_'.code,
                '~'.code ->
                    append(i.toChar())
                else -> {
                    var str = i.toString(16).uppercase(Locale.ROOT)
                    // Single hex digits are padded so every escape has two digits: newline 10
                    // gives a, then 0A, then %0A.
                    if (str.length == 1) str = "0$str"
                    append("%$str")
                }
            }
        }
    }

    @JvmStatic
    fun parseTimeSpan(json: JsonObject): TimeSpan {
        try {
            return TimeSpan(
                    duration = json["duration"].asLong(),
                    start = json["start"].asLong()
            )
        } catch (e: IllegalStateException) {
            throw ParseException("Unable to parse json into type Worker", e)
        } catch (e: NumberFormatException) {
            throw ParseException("Unable to parse json into type Worker", e)
        } catch (e: NullPointerException) {
            throw ParseException("Unable to parse json into type Worker", e)
        }
    }
}
