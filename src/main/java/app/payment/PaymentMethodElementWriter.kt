/*
 * Kind 0 writes a request element and hands its children to a kind 1 copy of this writer. That
 * copy writes pmethod, then cardno and aliasCC, then the extras map through ExtraXmlWriter. Any
 * kind other than 0 behaves like 1.
 */
package app.payment

import java.util.LinkedHashMap

// Writes the payment method request XML; kind selects the element.
internal class PaymentMethodElementWriter(
    private val paymentMethod: String,
    private val cardNumber: String?,
    private val aliasCc: String?,
    private val extras: LinkedHashMap<String, String>,
    private val kind: Int,
) : (XmlElementBuilder) -> Unit {
    override fun invoke(xml: XmlElementBuilder) {
        when (kind) {
            0 -> xml.writeElement(
                name = "request",
                children = PaymentMethodElementWriter(paymentMethod, cardNumber, aliasCc, extras, 1),
            )
            else -> {
                xml.writeTextElement("pmethod", paymentMethod)
                // A null card number or alias leaves its element out, and the present elements
                // keep their fixed order.
                cardNumber?.let { xml.writeTextElement("cardno", it) }
                aliasCc?.let { xml.writeTextElement("aliasCC", it) }
                ExtraXmlWriter.writeNamespaces(extras, xml)
            }
        }
    }
}
