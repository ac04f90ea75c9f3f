/*
 * Companion whose serializer() returns the BadgeInfoSerializer singleton.
 */
package app.webbridge;

import kotlinx.serialization.KSerializer;

public final class SerializerCompanionI {
    public final KSerializer serializer() {
        return BadgeInfoSerializer.INSTANCE;
    }
}
