/*
 * Companion whose serializer() forwards to GooglePayPaymentInfo.Companion.serializer().
 */
package app.webbridge;

import kotlinx.serialization.KSerializer;

public final class SerializerCompanionD {
    public final KSerializer serializer() {
        return GooglePayPaymentInfo.Companion.serializer();
    }
}
