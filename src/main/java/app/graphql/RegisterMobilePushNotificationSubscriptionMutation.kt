/*
 * Apollo mutation that sends one RegisterMobilePushNotificationSubscriptionInput and reads back a
 * success flag. serializeVariables hands the input to RegistrationInputAdapter, adapter() parses
 * the response with RegisterMobilePushSubscriptionAdapter, and id() returns a hash of the
 * document.
 */
package app.graphql

import app.push.RegisterMobilePushNotificationSubscriptionInput
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.ObjectType
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import graphql.adapter.RegisterMobilePushSubscriptionAdapter
import registration.RegistrationInputAdapter
import java.security.MessageDigest

/**
 * Registers the device's push token with the topics it wants: the operation that the push
 * adapters (RegistrationInputAdapter for the input, RegisterMobilePushSubscriptionAdapter for the
 * result) read and write.
 */
class RegisterMobilePushNotificationSubscriptionMutation(
    val input: RegisterMobilePushNotificationSubscriptionInput,
) : Mutation<RegisterMobilePushNotificationData> {

    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    /**
     * The key must stay input to match $input in the document; the name is written first so the
     * adapter writes the whole object as its value.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) {
        writer.name("input")
        RegistrationInputAdapter.obj().toJson(writer, customScalarAdapters, input)
    }

    override fun adapter(): Adapter<RegisterMobilePushNotificationData> = RegisterMobilePushSubscriptionAdapter.obj()

    /**
     * The root field is data on the Mutation type; ProductByGtinQuery uses Query in the same
     * place.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Mutation").build()).build()

    /**
     * OPERATION_ID is a val, not a const, because it is computed at run time: it is hashed once,
     * when the companion is first used, from the UTF-8 bytes of OPERATION_DOCUMENT.
     */
    companion object {
        const val OPERATION_NAME: String = "RegisterMobilePushNotificationSubscription"

        const val OPERATION_DOCUMENT: String =
            "mutation RegisterMobilePushNotificationSubscription(\$input: RegisterMobilePushNotificationSubscriptionInput!) " +
                "{ registerMobilePushNotificationSubscription(input: \$input) { success } }"

        /** The SHA-256 of the document, as Apollo names an operation for persisted queries. */
        val OPERATION_ID: String = MessageDigest.getInstance("SHA-256")
            .digest(OPERATION_DOCUMENT.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
