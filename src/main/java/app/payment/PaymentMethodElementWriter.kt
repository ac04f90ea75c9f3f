package app.payment

import java.util.LinkedHashMap

// Writes the payment method request XML; kind selects the element.
class PaymentMethodElementWriter(
    private val paymentMethod: String,
    private val cardNumber: String?,
    private val aliasCc: String?,
    private val extras: LinkedHashMap<String, String>,
    private val kind: Int,
) : (XmlElementBuilder) -> Unit {
    override fun invoke(xml: XmlElementBuilder) {
        when (kind) {
            // Kind 0 writes only the request wrapper and nests a kind 1 writer for the fields.
            0 -> XmlElementBuilder.element(
                xml,
                "request",
                null,
                null,
                PaymentMethodElementWriter(paymentMethod, cardNumber, aliasCc, extras, 1),
                14,
            )
            else -> {
                XmlElementBuilder.textElement(xml, "pmethod", paymentMethod, 12)
                // cardno and aliasCC are written only when they are non-null, and in that order
                // after pmethod.
                cardNumber?.let { XmlElementBuilder.textElement(xml, "cardno", it, 12) }
                aliasCc?.let { XmlElementBuilder.textElement(xml, "aliasCC", it, 12) }
                // Extras come last, after the payment method fields.
                RequestSigner.appendExtras(extras, xml)
            }
        }
    }
}
