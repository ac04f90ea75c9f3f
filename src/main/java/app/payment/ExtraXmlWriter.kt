/*
 * Adds optional XML elements through XmlElementBuilder: a null ref is skipped but an empty string
 * is still written, and map entries follow the map's own iteration order.
 */
package app.payment

/** Writes the optional fields that follow a request's own fields. */
internal object ExtraXmlWriter {
    /** refno2 and refno3, each only when it is set. */
    fun writeRefs(xml: XmlElementBuilder, refno2: String?, refno3: String?) {
        refno2?.let { xml.writeTextElement("refno2", it) }
        refno3?.let { xml.writeTextElement("refno3", it) }
    }

    /** The client's properties, an element each (name and text), in the map's order. */
    fun writeNamespaces(namespaces: Map<String, String>, xml: XmlElementBuilder) {
        for ((name, value) in namespaces) xml.writeTextElement(name, value)
    }
}
