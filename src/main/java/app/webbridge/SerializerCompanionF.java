package app.webbridge;

import kq.KSerializer;

/**
 * Companion whose serializer() gives the AppContractWebViewConfigValues serializer.
 */
public final class SerializerCompanionF {
    public final KSerializer serializer() {
        return AppContractWebViewConfigValuesSerializer.INSTANCE;
    }
}
