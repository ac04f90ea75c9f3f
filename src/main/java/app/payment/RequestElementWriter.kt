/*
 * Copies of this writer nest elements. Kind 1 writes body, which holds transaction (kind 2), which
 * holds request (any other kind, such as 3), which holds the kind 0 fields. Kind 0 writes
 * uppTransactionId, the extras, the merchant properties, reqtype and the merchant info, in that
 * order.
 */
package app.payment

// Writes one level of the request XML; kind selects the element.
class RequestElementWriter(
    private val request: PaymentRequest,
    private val extras: LinkedHashMap<String, String>,
    private val kind: Int,
) : (XmlElementBuilder) -> Unit {
    override fun invoke(xml: XmlElementBuilder) {
        when (kind) {
            0 -> {
                // uppTransactionId must be set before writing, because the non-null assertion
                // throws when it is null.
                XmlElementBuilder.textElement(xml, "uppTransactionId", request.uppTransactionId!!, 12)
                RequestSigner.appendExtras(extras, xml)
                RequestSigner.appendMerchantProperties(request.merchantProperties, xml)
                XmlElementBuilder.textElement(xml, "reqtype", request.requestType.code, 12)
                RequestSigner.appendMerchantInfo(xml, request.merchantUrl, request.terminalId)
            }
            1 -> XmlElementBuilder.element(
                xml,
                "body",
                lg.g_2.q("merchantId", request.merchantId),
                null,
                RequestElementWriter(request, extras, 2),
                12,
            )
            // The refno value comes from merchantName, not from a reference field.
            2 -> XmlElementBuilder.element(
                xml,
                "transaction",
                lg.g_2.q("refno", request.merchantName),
                null,
                RequestElementWriter(request, extras, 3),
                12,
            )
            else -> XmlElementBuilder.element(xml, "request", null, null, RequestElementWriter(request, extras, 0), 14)
        }
    }
}
