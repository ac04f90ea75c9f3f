package app.webbridge;

import kq.KSerializer;

/**
 * Companion whose serializer() gives the NavigationInfo serializer.
 */
public final class SerializerCompanionL {
    public final KSerializer serializer() {
        return NavigationInfoSerializer.INSTANCE;
    }
}
