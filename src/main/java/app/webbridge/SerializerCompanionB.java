package app.webbridge;

import kq.KSerializer;

/**
 * Companion whose serializer() gives the ABTestVariant serializer.
 */
public final class SerializerCompanionB {
    public final KSerializer serializer() {
        return ABTestVariantSerializer.INSTANCE;
    }
}
