package app.webbridge;

import kq.KSerializer;

/**
 * Companion whose serializer() gives the WebApiCallResultError serializer.
 */
public final class SerializerCompanionH {
    public final KSerializer serializer() {
        return WebApiCallResultErrorSerializer.INSTANCE;
    }
}
