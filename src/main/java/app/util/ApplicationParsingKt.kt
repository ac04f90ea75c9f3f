/*
 * Parses an application's "id" the same way as parseAction, turning lookup and conversion errors
 * into w_2. It also adds a helper that builds an h_2 around an ee.a_2 receiver.
 */
package app.util

import ch.k
import gm.v_2
import gm.w_2
import o7.h_2

/**
 * @throws JsonParseException if json cannot be parsed to application.
 */
fun parseApplication(v: v_2): k {
    try {
        val id = v.r("id").m()
        return k(
            id = id
        )
    } catch (e: IllegalStateException) {
        throw w_2("Unable to parse json into type Application", e)
    } catch (e: NumberFormatException) {
        throw w_2("Unable to parse json into type Application", e)
    } catch (e: NullPointerException) {
        throw w_2("Unable to parse json into type Application", e)
    }
}

/**
 * The receiver is passed first, followed by the writer, event type and source function, unchanged
 * and in that order.
 */
fun ee.a_2.createWriteOperation(
    rumDataWriter: ce.a_2,
    eventType: Int,
    eventSource: (Any?) -> Any?,
): h_2 {
    return h_2(this, rumDataWriter, eventType, eventSource)
}
