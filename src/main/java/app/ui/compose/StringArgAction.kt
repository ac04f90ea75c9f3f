/*
 * Packs one-argument lambdas that each use one captured string, with kind choosing the body. Most
 * bodies set semantics on a receiver: content description, test tag, heading, role or traversal
 * index. Others compare the string with a pair's first value or an option id, add an XML element,
 * or edit a URL builder's query, host, path or fragment and return that builder so calls can
 * chain.
 */
package app.ui.compose

import app.http.UrlBuilder
import app.http.encoding.UrlEncoding
import app.options.Option
import app.payment.XmlElementBuilder
import app.semantics.RoleValue
import app.semantics.SemanticsKeys
import app.semantics.SemanticsReceiver
import app.semantics.SemanticsSetters

/** Several one-argument lambdas over a captured string merged into one class; [kind] selects the body. */
class StringArgAction(@JvmField val value: String?, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? = when (kind) {
        0 -> {
            val receiver = p0 as SemanticsReceiver
            SemanticsSetters.markHeading(receiver)
            SemanticsSetters.setContentDescription(receiver, value)
            Unit
        }

        1 -> {
            val receiver = p0 as SemanticsReceiver
            SemanticsSetters.setContentDescription(receiver, value)
            Unit
        }

        2 -> {
            val receiver = p0 as SemanticsReceiver
            SemanticsSetters.setContentDescription(receiver, value)
            Unit
        }

        3 -> {
            SemanticsSetters.setTestTag(p0 as SemanticsReceiver, value)
            Unit
        }

        4 -> {
            val receiver = p0 as SemanticsReceiver
            SemanticsSetters.setContentDescription(receiver, value)
            SemanticsSetters.setRole(receiver, 5)
            Unit
        }

        5 -> {
            val receiver = p0 as SemanticsReceiver
            SemanticsSetters.setTestTag(receiver, value)
            SemanticsSetters.setTraversalIndex(receiver, 0f)
            Unit
        }

        6 -> {
            val receiver = p0 as SemanticsReceiver
            receiver.set(SemanticsKeys.role, RoleValue(1))
            SemanticsSetters.setTestTag(receiver, value)
            Unit
        }

        // Predicate for filtering pairs: true when the pair's first value equals the captured
        // string.
        7 -> {
            (p0 as Pair<*, *>).first == value
        }

        8 -> {
            val builder: XmlElementBuilder = p0 as XmlElementBuilder
            XmlElementBuilder.addElement(builder, "uppCustomerName", value, 12)
            Unit
        }

        9 -> {
            val receiver = p0 as SemanticsReceiver
            SemanticsSetters.setContentDescription(receiver, value)
            Unit
        }

        10 -> {
            val receiver = p0 as SemanticsReceiver
            SemanticsSetters.setContentDescription(receiver, value)
            Unit
        }

        11 -> {
            (p0 as Option).id == value
        }

        12 -> {
            val builder = p0 as UrlBuilder
            // A null value clears the query. Otherwise the value is canonicalized with the listed
            // characters and split into the builder's name/value list.
            builder.encodedQuery = if (value != null) {
                UrlBuilder.splitQuery(UrlEncoding.canonicalize(value, 0, " \"'<>#", 0, 91))
            } else null
            builder
        }

        13 -> {
            val builder = p0 as UrlBuilder
            builder.host(value)
            builder
        }

        14 -> {
            val builder = p0 as UrlBuilder
            // The !! throws NullPointerException for a null path, and any path without a leading
            // "/" is rejected before resolving.
            if (!value!!.startsWith("/")) {
                throw IllegalArgumentException("unexpected encodedPath: ".plus(value))
            }
            builder.resolvePath(0, value, value.length)
            builder
        }

        15 -> {
            val builder = p0 as UrlBuilder
            builder.encodedFragment = if (value != null) {
                UrlEncoding.canonicalize(value, 0, "", 0, 59)
            } else null
            builder
        }

        16 -> {
            // Removes every name/value pair whose name matches, walking the pairs from the end
            val builder = p0 as UrlBuilder
            val name: String = value!!
            if (builder.encodedQuery != null) {
                val canonicalName: String = UrlEncoding.canonicalize(name, 0, " !\"#\$&'(),/:;<=>?@[]\\^`{|}~", 0, 91)
                // Walking backwards in steps of two keeps the indices still to be checked valid
                // after removals. For example, [a,1,b,2,a,3] without "a" gives: i=4 matches →
                // [a,1,b,2]; i=2 does not match; i=0 matches → [b,2]. Removing i+1 before i keeps
                // i pointing at the name.
                for (i in builder.encodedQuery!!.size - 2 downTo 0 step 2) {
                    if (canonicalName == builder.encodedQuery!![i]) {
                        builder.encodedQuery!!.removeAt(i + 1)
                        builder.encodedQuery!!.removeAt(i)
                        // An emptied query is set to null rather than left as an empty list, and
                        // the loop stops since nothing remains.
                        if (builder.encodedQuery!!.isEmpty()) {
                            builder.encodedQuery = null
                            break
                        }
                    }
                }
            }
            builder
        }

        else -> {
            val receiver = p0 as SemanticsReceiver
            // Appends a trailing space to the value, and a null value becomes the text "null ".
            SemanticsSetters.setContentDescription(receiver, "$value ")
            Unit
        }
    }
}
