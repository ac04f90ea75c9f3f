/*
 * Writes a wallet payment request as nested XML through XmlElementBuilder. Each instance writes
 * one level and passes a new instance with the next stage number as the children callback of
 * writeElement. Stages 0 to 2 open body (which carries merchantId), walletTransaction and request.
 * Any other stage writes the leaf fields. The request info, payment method, wallet data and
 * namespace map are passed unchanged to every level.
 */
package app.payment

import ch.datatrans.payment.paymentmethods.PaymentMethodType

// Builds the nested body > walletTransaction > request elements, one nesting level per stage.
internal class PaymentElementWriter(
    private val request: WalletServiceTransactionInfo,
    private val paymentMethod: PaymentMethodType,
    private val walletData: AliasConfig,
    private val namespaces: LinkedHashMap<String, String>,
    private val stage: Int,
) : (XmlElementBuilder) -> Unit {
    override fun invoke(o: XmlElementBuilder) {
        // Any stage other than 0, 1 or 2, including negative values, takes the else branch and
        // writes only the leaf fields, with no enclosing elements.
        when (stage) {
            0 -> {
                // The argument is the builder that each stage writes into.
                val element = o as XmlElementBuilder
                element.writeElement(
                    name = "body",
                    attributes = mapOf("merchantId" to request.merchantId),
                    children = PaymentElementWriter(request, paymentMethod, walletData, namespaces, 1),
                )
            }

            1 -> {
                val element = o as XmlElementBuilder
                element.writeElement(
                    name = "walletTransaction",
                    children = PaymentElementWriter(request, paymentMethod, walletData, namespaces, 2),
                )
            }

            2 -> {
                val element = o as XmlElementBuilder
                element.writeElement(
                    name = "request",
                    children = PaymentElementWriter(request, paymentMethod, walletData, namespaces, 3),
                )
            }

            else -> {
                val element = o as XmlElementBuilder
                // refno is written first for every payment method. Method-specific fields always
                // follow it.
                element.writeTextElement("refno", request.refno)
                when (paymentMethod) {
                    // Samsung Pay adds only its payload. Amount, currency and card details are
                    // written only in the Google Pay branch.
                    PaymentMethodType.SAMSUNG_PAY -> element.writeTextElement("samsungPayData", walletData.payload)
                    PaymentMethodType.GOOGLE_PAY -> {
                        val googlePayPayload = walletData.payload
                        // The payload is wrapped in a CDATA section and passed with encode =
                        // false, unlike the other text elements written here.
                        element.writeTextElement("googlePayData", "<![CDATA[" + googlePayPayload + "]]>", encode = false)
                        element.writeAmount(request.amount)
                        element.writeTextElement("currency", request.currencyCode)
                        // cardDetails is asserted non-null, so a Google Pay write with null
                        // cardDetails throws NullPointerException before refs and namespaces are
                        // written.
                        element.writeTextElement("cardDetails", walletData.cardDetails!!)
                    }
                    else -> {}
                }
                // Refs and then namespaces are written after the method-specific fields for every
                // payment method, including those that match the empty else branch.
                ExtraXmlWriter.writeRefs(element, request.refno2, request.refno3)
                ExtraXmlWriter.writeNamespaces(namespaces, element)
            }
        }
        return Unit
    }
}
