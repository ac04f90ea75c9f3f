package app.webbridge;

import kq.KSerializer;

/**
 * Companion whose serializer() gives the NavigationWebViewConfigValues serializer.
 */
public final class SerializerCompanionC {
    public final KSerializer serializer() {
        return NavigationWebViewConfigValuesSerializer.INSTANCE;
    }
}
