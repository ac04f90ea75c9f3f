/*
 * Writes a transaction request as nested XML elements: body, transaction and request, keyed by
 * merchant id and reference number. The request carries type, amount and currency, then the
 * payment method, optional 3-D parameters, extra parameters, merchant properties and the secondary
 * reference numbers.
 */
package app.payment

import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import java.util.LinkedHashMap

class SavedMethodElement(
    private val transaction: TransactionInfo,
    private val request: PaymentData,
    private val savedMethod: SavedPaymentMethod?,
    private val parameters: LinkedHashMap<String, String>,
) : (XmlElement) -> Unit {

    override fun invoke(parent: XmlElement) {
        parent.element("body", "merchantId" to request.merchantId) {
            element("transaction", "refno" to request.refno) {
                element("request") {
                    textElement("reqtype", transaction.reqType.value)
                    amount(request.amount)
                    textElement("currency", request.currencyCode)
                    // A saved method supplies both the alias and the method id; without one, only
                    // the transaction's own method type is sent, with no alias.
                    if (savedMethod != null) {
                        textElement("aliasCC", savedMethod.alias)
                        textElement("pmethod", savedMethod.type.identifier)
                    } else {
                        textElement("pmethod", transaction.paymentMethodType.identifier)
                    }
                    // parameters_3d is emitted only when the transaction has them, so requests
                    // without 3-D data carry no such element.
                    if (transaction.parameters3d != null) {
                        element("parameters_3d") {
                            transaction.parameters3d?.writeTo(this)
                        }
                    }
                    ExtraXmlWriter.writeParameters(parameters, this)
                    ExtraXmlWriter.writeOptions(transaction.merchantProperties, this)
                    ExtraXmlWriter.writeRefnos(this, request.refno2, request.refno3)
                }
            }
        }
    }
}
