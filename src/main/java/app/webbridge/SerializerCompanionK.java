package app.webbridge;

import kq.KSerializer;

public final class SerializerCompanionK {
    public final KSerializer serializer() {
        return CookieConsentSerializer.INSTANCE;
    }
}
