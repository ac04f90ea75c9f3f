/*
 * Companion whose serializer() forwards to PageInfo.Companion.serializer().
 */
package app.webbridge;

import kotlinx.serialization.KSerializer;

public final class SerializerCompanionE {
    public final KSerializer serializer() {
        return PageInfo.Companion.serializer();
    }
}
