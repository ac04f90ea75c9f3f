package app.webbridge;

import kotlinx.serialization.KSerializer;

/**
 * Companion whose serializer() gives the ZendaViaCloseParams serializer.
 */
public final class SerializerCompanionG {
    public final KSerializer serializer() {
        return ZendaViaCloseParams.Companion.serializer();
    }
}
