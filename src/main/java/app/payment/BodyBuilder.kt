/*
 * Writes the payload of a transaction request as nested XML elements. Each level passes a new
 * builder with the next variant as its child block, so one call with variant 0 on a parent element
 * writes body, then transaction, then request, then the request's children. Every builder in the
 * chain shares the same source request and extra params.
 */
package app.payment

import app.dispatch2.ExtraXmlWriter
import app.dispatch2.XmlAttributes
import app.dispatch2.XmlElement
import app.functional.ElementBlock

// Builds the nested body / transaction / request elements of a transaction request,
// one nesting level per variant.
internal class BodyBuilder(
    private val source: TransactionRequest,
    private val params: LinkedHashMap<String, Any>,
    private val variant: Int
) : ElementBlock {

    override fun invoke(p1: Any): Any {
        when (variant) {
            0 -> {
                XmlElement.addElement(
                    p1 as XmlElement,
                    "body",
                    XmlAttributes.single("merchantId", source.merchantId),
                    null as String?,
                    BodyBuilder(source, params, 1),
                    12
                )
            }

            // inner: addElement("transaction", refno, ...) -> addElement("request", no attributes, ...)
            1 -> XmlElement.addElement(
                p1 as XmlElement,
                "transaction",
                XmlAttributes.single("refno", source.refno),
                null as String?,
                BodyBuilder(source, params, 2),
                12
            )

            2 -> XmlElement.addElement(
                p1 as XmlElement,
                "request",
                null as XmlAttributes?,
                null as String?,
                BodyBuilder(source, params, 3),
                14
            )

            // innermost level: refnos, transactionOptions, currency, transactionId,
            // reqtype="DOA", then the extra params.
            else -> {
                p1 as XmlElement
                // refno2 and refno3 are optional and are left out entirely when null, rather than
                // written empty.
                source.refno2?.let {
                    XmlElement.addText(p1, "refno2", it, 12)
                }
                source.refno3?.let {
                    XmlElement.addText(p1, "refno3", it, 12)
                }
                // Children are written in a fixed order: transactionOptions, currency, transaction
                // id and request type, with the extra params after all the fixed fields.
                p1.append(source.transactionOptions)
                XmlElement.addText(p1, "currency", source.currency, 12)
                XmlElement.addText(p1, "uppTransactionId", source.transactionId, 12)
                XmlElement.addText(p1, "reqtype", "DOA", 12)
                ExtraXmlWriter.writeExtras(params, p1)
            }
        }
        return Unit
    }
}
