package app.webbridge;

import kq.KSerializer;

/**
 * Companion whose serializer() gives the PageInfo serializer.
 */
public final class SerializerCompanionE {
    public final KSerializer serializer() {
        return PageInfoSerializer.INSTANCE;
    }
}
