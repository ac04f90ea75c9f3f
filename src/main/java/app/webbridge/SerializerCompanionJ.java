/*
 * Companion whose serializer() forwards to PushNotificationsConfigValues.Companion.serializer().
 */
package app.webbridge;

import kotlinx.serialization.KSerializer;

public final class SerializerCompanionJ {
    public final KSerializer serializer() {
        return PushNotificationsConfigValues.Companion.serializer();
    }
}
