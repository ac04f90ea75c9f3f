package app.webbridge;

import kq.KSerializer;

/**
 * Companion whose serializer() gives the CookieConsents serializer.
 */
public final class SerializerCompanionM {
    public final KSerializer serializer() {
        return CookieConsentsSerializer.INSTANCE;
    }
}
