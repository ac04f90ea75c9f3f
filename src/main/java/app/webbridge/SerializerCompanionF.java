/*
 * Companion whose serializer() forwards to AppContractWebViewConfigValues.Companion.serializer().
 */
package app.webbridge;

import kotlinx.serialization.KSerializer;

public final class SerializerCompanionF {
    public final KSerializer serializer() {
        return AppContractWebViewConfigValues.Companion.serializer();
    }
}
