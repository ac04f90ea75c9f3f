/*
 * Builds an XML document as text, starting with a UTF-8 declaration and using tab indentation
 * tracked in indent. Every write method funnels into writeNode. writeNode always escapes attribute
 * values, escapes text only when encode is true, and runs children with indent raised by one.
 */
package app.payment

import android.text.Html

internal class XmlElementBuilder {

    val xml = StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n")

    var indent = 0

    fun writeTextElement(name: String, text: String, encode: Boolean = true) {
        writeNode(name = name, attributes = null, text = text, encode = encode, children = null)
    }

    fun writeElement(
        name: String,
        attributes: Map<String, Any>? = null,
        text: String = "",
        encode: Boolean = true,
        children: (XmlElementBuilder.() -> Unit)? = null
    ) {
        writeNode(name = name, attributes = attributes, text = text, encode = encode, children = children)
    }

    fun writeAmount(amount: Int) {
        writeElement(name = "amount", attributes = null, text = amount.toString())
    }

    fun writeNode(
        name: String,
        attributes: Map<String, Any>?,
        text: String,
        encode: Boolean,
        children: (XmlElementBuilder.() -> Unit)?
    ) {
        var text = text
        val indentation = "\t".repeat(this.indent)
        xml.append(indentation)
        xml.append("<$name")
        if (attributes != null) {
            for ((key, value) in attributes) {
                xml.append(" $key=\"" + Html.escapeHtml(value.toString()) + '"')
            }
        }
        xml.append(">")
        if (encode) {
            text = Html.escapeHtml(text)
        }
        xml.append(text)
        // With children, the closing tag sits on its own line at the parent's depth. For example,
        // writeElement("a") { writeTextElement("b", "x") } yields "<a>", "\t<b>x</b>" and "</a>"
        // on separate lines. Without children, the closing tag follows the text on the same line.
        if (children != null) {
            xml.append('\n')
            indent++

            children.invoke(this)
            indent--
            xml.append("\t".repeat(this.indent))
        }
        xml.append("</$name>").append('\n')
    }
}
