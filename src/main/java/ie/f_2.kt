/*
 * Enum of two functions: c passes an ee.a_2 to w.v0_2, and d renders a number's low byte as two
 * lowercase hex digits, e.g. 255 → ff.
 */
package ie

import java.util.Locale

internal enum class f_2(
    val b: Int,
) : (Any?) -> Any? {
    c(0),
    d(1)
    ;

    override operator fun invoke(value: Any?): Any? {
        return when (this.b) {
            0 -> w.v0_2(value as ee.a_2)
            else -> "%02x".format(Locale.US, (value as Number).toByte())
        }
    }
}
