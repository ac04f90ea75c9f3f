/*
 * Writes a payment request for one method as nested XML. The body carries the merchant id and the
 * transaction carries the reference number. The request holds sub_pmethod, amount, currency,
 * pmethod, reqtype and an optional aliasCC. Extra parameters, config options and the second and
 * third reference numbers follow last, in that order.
 */
package app.payment

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import java.util.LinkedHashMap

class PaymentRequestElement(
    private val request: AliasInfo,
    private val paymentMethod: PaymentMethodType,
    private val config: PaymentConfig,
    private val aliasCC: String?,
    private val parameters: LinkedHashMap<String, String>,
) : (XmlElement) -> Unit {

    override fun invoke(parent: XmlElement) {
        parent.element("body", "merchantId" to request.merchantId) {
            element("transaction", "refno" to request.refno) {
                element("request") {
                    val total = request.amount
                    textElement("sub_pmethod", "INIT")
                    amount(total)
                    textElement("currency", request.currency)
                    textElement("pmethod", paymentMethod.identifier)
                    textElement("reqtype", config.transactionMode.value)
                    // aliasCC is written only when a card alias is given; otherwise the element is
                    // left out.
                    if (aliasCC != null) {
                        textElement("aliasCC", aliasCC)
                    }
                    ExtraXmlWriter.writeParameters(parameters, this)
                    ExtraXmlWriter.writeOptions(config.extraParams, this)
                    ExtraXmlWriter.writeRefnos(this, request.refno2, request.refno3)
                }
            }
        }
    }
}
