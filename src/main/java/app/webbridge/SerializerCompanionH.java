/*
 * Companion whose serializer() forwards to WebApiCallResultError.Companion.serializer().
 */
package app.webbridge;

import kotlinx.serialization.KSerializer;

public final class SerializerCompanionH {
    public final KSerializer serializer() {
        return WebApiCallResultError.Companion.serializer();
    }
}
