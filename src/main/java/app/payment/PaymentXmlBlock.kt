/*
 * Writes card data as nested alias and request XML elements. It writes the card number, the
 * formatted expiry month and year, and the signature, followed by the extra fields and then the
 * extra parameters.
 */
package app.payment

import app.xml.ElementBlock
import ch.datatrans.payment.paymentmethods.Card

class PaymentXmlBlock(
    private val card: Card,
    private val signature: String?,
    private val extraFields: LinkedHashMap<String, String>,
    private val extraParams: Map<String, String>): ElementBlock {
    override fun XmlElementBuilder.build() {
        element("alias") {
            element("request") {
                textElement("cardno", card.number)
                textElement("expm", card.expiryDate.formattedMonth)
                textElement("expy", card.expiryDate.formattedYear)
                textElement("iSign", signature)
                writeExtraFields(extraFields, this)
                writeExtraParameters(extraParams, this)
            }
        }
    }
}
