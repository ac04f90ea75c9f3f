/*
 * Companion whose serializer() returns the CookieConsentSerializer singleton.
 */
package app.webbridge;

import kotlinx.serialization.KSerializer;

public final class SerializerCompanionK {
    public final KSerializer serializer() {
        return CookieConsentSerializer.INSTANCE;
    }
}
