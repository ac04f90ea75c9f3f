package app.payment

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import jp.c_2

// Builds the nested body > walletTransaction > request elements, one nesting level per stage.
class PaymentElementWriter(
    private val request: WalletServiceTransactionInfo,
    private val paymentMethod: PaymentMethodType,
    private val walletData: AliasConfig,
    private val namespaces: LinkedHashMap<String, String>,
    private val stage: Int,
) : c_2 {
    /**
     * Each stage wraps the next in one element and hands a new writer with stage + 1 as its block,
     * so any stage of 3 or more writes the innermost content.
     */
    override fun b(o: Any?): Any? {
        when (stage) {
            0 -> {
                // Throws ClassCastException when the argument is not an XmlElementBuilder; every
                // stage relies on this cast.
                val element = o as XmlElementBuilder
                // merchantId is set only on the outer body element.
                element.element(
                    name = "body",
                    attrs = mapOf("merchantId" to request.merchantId),
                    block = PaymentElementWriter(request, paymentMethod, walletData, namespaces, 1),
                )
            }

            1 -> {
                val element = o as XmlElementBuilder
                element.element(
                    name = "walletTransaction",
                    block = PaymentElementWriter(request, paymentMethod, walletData, namespaces, 2),
                )
            }

            2 -> {
                val element = o as XmlElementBuilder
                element.element(
                    name = "request",
                    block = PaymentElementWriter(request, paymentMethod, walletData, namespaces, 3),
                )
            }

            else -> {
                val element = o as XmlElementBuilder
                // refno is always written first, before any wallet-specific fields.
                element.textElement("refno", request.refno)
                when (paymentMethod) {
                    PaymentMethodType.SAMSUNG_PAY -> element.textElement("samsungPayData", walletData.payload)
                    // Only Google Pay adds amount, currency and card details; other types besides
                    // Samsung Pay write no payload at all.
                    PaymentMethodType.GOOGLE_PAY -> {
                        val googlePayPayload = walletData.payload
                        // The payload is wrapped in a CDATA section so its text is not parsed as
                        // markup.
                        element.textElement("googlePayData", "<![CDATA[" + googlePayPayload + "]]>")
                        element.attribute(request.amount)
                        element.textElement("currency", request.currencyCode)
                        // Throws NullPointerException when cardDetails is null on a Google Pay
                        // request.
                        element.textElement("cardDetails", walletData.cardDetails!!)
                    }
                    else -> {}
                }
                // Extra refs and namespaces follow the payment fields, after the wallet-specific
                // block.
                ExtraXmlWriter.writeRefs(element, request.refno2, request.refno3)
                ExtraXmlWriter.writeNamespaces(namespaces, element)
            }
        }
        // The return value carries nothing; callers use only the side effects on the builder.
        return Unit
    }
}
