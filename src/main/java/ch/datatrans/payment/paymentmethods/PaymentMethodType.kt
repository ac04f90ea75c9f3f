/*
 * Maps the backend's three-letter method codes to types. fromIdentifier reads the codes from init,
 * and identifier writes them into the card authorization.
 */
package ch.datatrans.payment.paymentmethods

/**
 * The payment methods the SDK knows by the backend's method code (the init response's
 * "paymentMethods" and the authorization's "pmethod").
 */
enum class PaymentMethodType(val identifier: String) {
    VISA("VIS"),
    MASTER_CARD("ECA"),
    AMERICAN_EXPRESS("AMX"),
    DINERS_CLUB("DIN"),
    MAESTRO("MAU"),
    POST_FINANCE_CARD("PFC"),
    PAY_PAL("PAP"),
    KLARNA("KLN"),
    GOOGLE_PAY("PAY"),
    SAMSUNG_PAY("SAM");

    /** Cards are paid through the card screen; the other methods have their own flow. */
    val isCreditCard: Boolean
        get() = this == VISA || this == MASTER_CARD || this == AMERICAN_EXPRESS || this == DINERS_CLUB || this == MAESTRO

    /**
     * A linear, case-sensitive search over the values: "VIS" gives VISA and "vis" gives null.
     */
    companion object {
        /** The method with the backend's code, or null for a code the SDK doesn't know. */
        fun fromIdentifier(identifier: String): PaymentMethodType? = values().firstOrNull { it.identifier == identifier }
    }
}
