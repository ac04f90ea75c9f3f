package app.webbridge;

import kq.KSerializer;

/**
 * Companion whose serializer() gives the ZendaViaCloseParams serializer.
 */
public final class SerializerCompanionG {
    public final KSerializer serializer() {
        return ZendaViaCloseParamsSerializer.INSTANCE;
    }
}
