package app.webbridge;

import kq.KSerializer;

/**
 * Companion whose serializer() gives the GooglePayPaymentInfo serializer.
 */
public final class SerializerCompanionD {
    public final KSerializer serializer() {
        return GooglePayPaymentInfoSerializer.INSTANCE;
    }
}
