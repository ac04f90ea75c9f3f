/*
 * Companion whose serializer() returns the AbTestSerializer singleton.
 */
package app.webbridge;

import kq.KSerializer;

public final class SerializerCompanionA {
    public final KSerializer serializer() {
        return AbTestSerializer.INSTANCE;
    }
}
