/*
 * Converts the object holding a user field to and from a Viewer. The user's contents go through
 * AvatarAdapter, wrapped by c_2.a(e1_2(2, AvatarAdapter)), in both directions.
 */
package graphql.adapter

import app.graphql.User
import app.graphql.Viewer
import k0.e1_2
import kd.a_2
import kd.c_2
import kd.h_2
import json.e_2
import json.f_2

object UserAdapter : a_2 {
    val RESPONSE_NAMES: List<String> = listOf("user")

    override fun b(reader: e_2, customScalarAdapters: h_2): Any? {
        var user: User? = null
        while (reader.d0(RESPONSE_NAMES) == 0) {
            // The result is cast to User?, and there is no required check, so an absent user gives
            // Viewer(null).
            user = c_2.a(e1_2(2, AvatarAdapter)).b(reader, customScalarAdapters) as User?
        }
        return Viewer(user)
    }

    override fun c(writer: f_2, customScalarAdapters: h_2, value: Any?) {
        // A value that is not a Viewer fails this cast before anything is written.
        value as Viewer
        writer.i0("user")
        c_2.a(e1_2(2, AvatarAdapter)).c(writer, customScalarAdapters, value.user)
    }
}
