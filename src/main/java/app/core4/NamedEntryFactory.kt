package app.core4

import app.util.rd_2

object NamedEntryFactory {
    @JvmStatic
    fun createNamedEntry(name: String, f: j9.f_2? = null, block: jp.c_2): p6.a_2 {
        // Each call makes a fresh job, so entries never share one.
        val dispatcher = iq.d_2.c

        val job = bq.y_2.c()

        val scope = bq.y_2.b(rd_2.d(dispatcher, job))

        val from = p6.a_2(name, f, block, scope)
        return from
    }
}
