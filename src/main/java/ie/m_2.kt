/*
 * Keeps state around an e_2 and an ae.a_2: a concurrent set, a flag, swappable helpers and a
 * receiver held in g. The a method forwards each event to whichever receiver g holds at that
 * moment.
 */
package ie

import app.util.nd
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

internal class m_2(
    val a: e_2,
    val b: ae.a_2,
    internalLogger: yd.c_2,
) {
    var l: me.b_2? = null
    val c: yd.c_2 = internalLogger
    var d: de.a_2 = pi.v_2(21)
    val e = AtomicBoolean(false)
    val f: MutableSet<Any> = Collections.newSetFromMap<Any>(ConcurrentHashMap())
    val g = AtomicReference<ae.b_2?>(null)
    var h: re.h_2 = pl.d_2(20)
    var i: le.e_2 = um.a_2()
    var j: le.j_2 = xh.g_2()
    var k_2: oe.e_2 = rm.a_2(17)

    fun a(event: Any) {
        // g is read once, so a receiver swapped concurrently doesn't change which one gets this
        // event.
        val receiver = g.get()
        if (receiver == null) {
            // no receiver registered yet, the event is only logged
            nd.b(c, 3, yd.b_2.USER, a4.k0_2(24, this), null, false, 56)
            return
        }
        receiver.a(event)
    }
}
