/*
 * Writes transaction fields into an XML builder. Index 0 adds two fixed elements, the second
 * carrying transactionId. Any other index writes the request, additional and extension parts in
 * that order.
 */
package app.payment

import functions.ElementBlock

public class TransactionElementWriter(
    val transaction: Transaction,
    val index: Int
) : ElementBlock<XmlElementBuilder, Unit> {

    override fun invoke(builder: XmlElementBuilder) {
        when (index) {
            0 -> {
                builder.addElement("ACS", "Datatrans")
                builder.addElement("uppTransactionId", transaction.transactionId)
                return Unit
            }
            else -> {
                builder.let {
                    // Each part is optional, and a null part is skipped without error while the
                    // others are still written.
                    transaction.requestData?.let { part -> writeElements(part.elements(), it) }
                    transaction.additionalData?.let { part ->
                        writeElements(part.elements(), it)
                    }
                    transaction.extensionData?.let { part -> writeElements(part.elements, it) }
                }
            }
        }
    }
}
