/*
 * Companion whose serializer() forwards to NavigationWebViewConfigValues.Companion.serializer().
 */
package app.webbridge;

import kotlinx.serialization.KSerializer;

public final class SerializerCompanionC {
    public final KSerializer serializer() {
        return NavigationWebViewConfigValues.Companion.serializer();
    }
}
