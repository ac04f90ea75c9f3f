package graphql.adapter

import app.graphql.PushSubscriptionResult
import kd.a_2
import kd.c_2
import kd.h_2
import json.e_2
import json.f_2
import ri.x_2

/**
 * Reads a single required "success" flag into PushSubscriptionResult.
 */
object SuccessResultAdapter : a_2 {
    val RESPONSE_NAMES: List<String> = listOf("success")

    override fun b(reader: e_2, customScalarAdapters: h_2): Any? {
        var success: Boolean? = null
        while (reader.d0(RESPONSE_NAMES) == 0) {
            success = c_2.b.b(reader, customScalarAdapters) as Boolean?
        }
        // A missing or null success fails the read, so a result is never built without a flag.
        if (success == null) {
            x_2.b(reader, "success")
            throw NullPointerException()
        }
        return PushSubscriptionResult(success)
    }

    override fun c(writer: f_2, customScalarAdapters: h_2, value: Any?) {
        value as PushSubscriptionResult
        writer.i0("success")
        c_2.b.c(writer, customScalarAdapters, value.success)
    }
}
