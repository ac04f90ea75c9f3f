package app.webbridge;

import kq.KSerializer;

public final class SerializerCompanionJ {
    public final KSerializer serializer() {
        return PushNotificationsConfigValuesSerializer.INSTANCE;
    }
}
