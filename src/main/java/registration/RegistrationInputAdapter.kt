package registration

import kd.a_2
import kd.c_2
import kd.h_2
import json.e_2
import json.f_2
import app.push.RegisterMobilePushNotificationSubscriptionInput

object RegistrationInputAdapter : a_2<RegisterMobilePushNotificationSubscriptionInput> {
    override fun b(reader: e_2, customScalarAdapters: h_2): RegisterMobilePushNotificationSubscriptionInput {

        // Reading is never supported: this type is only ever written as a request input, so any
        // decode attempt fails here.
        throw IllegalStateException("Input type used in output position")
    }

    override fun c(
        writer: f_2,
        customScalarAdapters: h_2,
        value: RegisterMobilePushNotificationSubscriptionInput
    ) {
        writer.i0("appVersion")
        c_2.a.c(writer, customScalarAdapters, value.appVersion)

        writer.i0("bundleId")
        // The bundle id is a fixed literal, not taken from the value, so every subscription
        // reports the same id.
        c_2.a.c(writer, customScalarAdapters, "com.example.shopapp")

        writer.i0("token")
        c_2.a.c(writer, customScalarAdapters, value.token)

        writer.i0("topics")
        // Topics are written as an array, each element through the same string adapter; an empty
        // list yields an empty array.
        writer.j()
        value.topics.forEach {
            c_2.a.c(writer, customScalarAdapters, it)
        }
        writer.h()
    }

}
