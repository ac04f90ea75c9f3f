/*
 * Converts the top-level viewer data to and from ViewerData, wrapping UserAdapter the same way
 * UserAdapter wraps AvatarAdapter. Parsing a response therefore runs ViewerAdapter, then
 * UserAdapter, then AvatarAdapter, then ImageAdapter.
 */
package graphql.adapter

import app.graphql.Viewer
import app.graphql.ViewerData
import k0.e1_2
import kd.a_2
import kd.c_2
import kd.h_2
import json.e_2
import json.f_2

object ViewerAdapter : a_2 {
    val RESPONSE_NAMES: List<String> = listOf("viewer")

    override fun b(reader: e_2, customScalarAdapters: h_2): Any? {
        var viewer: Viewer? = null
        // There is no missing-field check, so an absent viewer gives ViewerData(null).
        while (reader.d0(RESPONSE_NAMES) == 0) {
            viewer = c_2.a(e1_2(2, UserAdapter)).b(reader, customScalarAdapters) as Viewer?
        }
        return ViewerData(viewer)
    }

    override fun c(writer: f_2, customScalarAdapters: h_2, value: Any?) {
        // A value that is not a ViewerData fails this cast with a ClassCastException.
        value as ViewerData
        writer.i0("viewer")
        c_2.a(e1_2(2, UserAdapter)).c(writer, customScalarAdapters, value.viewer)
    }
}
