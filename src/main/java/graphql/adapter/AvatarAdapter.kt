/*
 * Converts between a response object holding one required avatar field and a User, handing the
 * avatar's own fields to ImageAdapter in both directions. b() collects the avatar inside its name
 * loop and builds the User only after the loop ends. c() writes the avatar name and then wraps
 * ImageAdapter's output in the calls on either side of it.
 */
package graphql.adapter

import app.graphql.Avatar
import app.graphql.User
import kd.a_2
import kd.h_2
import json.e_2
import json.f_2
import ri.x_2

object AvatarAdapter : a_2 {
    val RESPONSE_NAMES: List<String> = listOf("avatar")

    override fun b(reader: e_2, customScalarAdapters: h_2): Any? {
        var avatar: Avatar? = null
        // The body runs only while the call gives 0, the position of "avatar" in RESPONSE_NAMES,
        // so a repeated avatar keeps the last value read.
        while (reader.d0(RESPONSE_NAMES) == 0) {
            // the avatar is read as a nested object
            reader.g()
            val result = ImageAdapter.fromJson(reader, customScalarAdapters)
            reader.f()
            avatar = result as Avatar?
        }
        // A missing or null avatar stops here with x_2.b called on the field name, so no User is
        // ever built without an avatar.
        if (avatar == null) {
            x_2.b(reader, "avatar")
            throw NullPointerException()
        }
        return User(avatar)
    }

    override fun c(writer: f_2, customScalarAdapters: h_2, value: Any?) {
        // A value that is not a User fails this cast with a ClassCastException before anything is
        // written.
        value as User
        writer.i0("avatar")
        writer.g()
        ImageAdapter.toJson(writer, customScalarAdapters, value.avatar)
        writer.f()
    }
}
