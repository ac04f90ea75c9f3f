/*
 * Companion whose serializer() forwards to ABTestVariant.Companion.serializer().
 */
package app.webbridge;

import kotlinx.serialization.KSerializer;

public final class SerializerCompanionB {
    public final KSerializer serializer() {
        return ABTestVariant.Companion.serializer();
    }
}
