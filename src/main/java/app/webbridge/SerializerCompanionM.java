/*
 * Companion whose serializer() forwards to CookieConsents.Companion.serializer().
 */
package app.webbridge;

import kotlinx.serialization.KSerializer;

public final class SerializerCompanionM {
    public final KSerializer serializer() {
        return CookieConsents.Companion.serializer();
    }
}
