/*
 * Collects by wrapping the given collector together with the request, options, clock and scope
 * source, then handing the wrapper to the delegate.
 */
package httplogging

import eq.p_2
import kd.q_2
import kotlin.jvm.internal.z_2

class BodyCollector(
    private val delegate: p_2,
    private val requestInfo: q_2,
    private val options: kd.h_2,
    private val clock: h2.g_2,
    private val scopeSource: z_2,
) : eq.j_2 {

    override suspend fun a(collector: eq.k) {
        delegate.a(fq.g_2(collector, requestInfo, options, clock, scopeSource))
    }
}
