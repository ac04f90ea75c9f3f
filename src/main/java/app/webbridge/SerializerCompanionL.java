/*
 * Companion whose serializer() forwards to NavigationInfo.Companion.serializer().
 */
package app.webbridge;

import kotlinx.serialization.KSerializer;

public final class SerializerCompanionL {
    public final KSerializer serializer() {
        return NavigationInfo.Companion.serializer();
    }
}
