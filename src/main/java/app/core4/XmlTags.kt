/*
 * Reads values out of XML strings and parses a device description from JSON. getElementsByTag
 * parses the whole string into a DOM document and returns every element with the given tag.
 * getXmlValue and parseXmlMap call it and turn any failure into XmlException: SAXException becomes
 * invalid XML, and everything else becomes unparseable. parseXmlMap flattens an element's children
 * into a name-to-text map. parseDevice reads optional device fields, leaving each null when its
 * key is absent.
 */
package app.core4

import org.w3c.dom.Element
import org.w3c.dom.NodeList
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import java.io.IOException
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import app.payment.XmlException
import gm.JsonObject
import gm.JsonParseException
import zg.Device
import zg.DeviceType

object XmlTags {

    fun getXmlValue(
        xmlString: String,
        xmlTag: String,
        optional: Boolean,
    ): String? {
        val nodeList: NodeList
        try {
            nodeList = getElementsByTag(xmlString, xmlTag)
        } catch (exception: SAXException) {
            throw XmlException("Invalid XML.", exception)
        } catch (exception: Exception) {
            throw XmlException("Cannot parse XML.", exception)
        }

        // NodeList.item returns null for an index out of range, so an empty list gives null with
        // either flag; optional decides whether a found element with no child throws or yields
        // null.
        val firstElement = if (nodeList.length == 0 && optional) null else nodeList.item(0)

        // For example, "<a></a>" with tag "a" throws Empty non-optional XML node. when optional is
        // false and returns null when it is true; otherwise the first child's nodeValue is
        // returned, which is the text for a text child.
        return firstElement
            ?.let { it.firstChild ?: if (!optional) throw XmlException("Empty non-optional XML node.") else null }
            ?.nodeValue
    }

    fun parseXmlMap(
        xmlTag: String?,
        xmlString: String,
    ): Map<String, String> = buildMap<String, String> {
        val nodeList: NodeList
        try {
            nodeList = getElementsByTag(xmlString, xmlTag)
        } catch (exception: SAXException) {
            throw XmlException("Invalid XML.", exception)
        } catch (exception: Exception) {
            throw XmlException("Cannot parse XML.", exception)
        }

        // Only the first element with the tag is flattened; when none is found, the map stays
        // empty.
        val firstElement = if (nodeList.length == 0) null else nodeList.item(0)

        if (firstElement != null) {
            val length = firstElement.childNodes.length

            for (index in 0 until length) {
                val potentialElement = firstElement.childNodes.item(index)
                if (potentialElement is Element) {
                    val element = potentialElement
                    val nodeName = element.nodeName

                    // "terminal" node
                    if (element.childNodes.length == 1) {
                        // A single child is taken as a text node holding the value; for example,
                        // <amount>5</amount> puts amount to 5.
                        val nodeValue = element.firstChild.nodeValue
                        this[nodeName] = nodeValue
                    } else {
                        // The nested element is looked up again by name in the whole string, so
                        // the first element anywhere with that name is flattened; its entries are
                        // merged into this map, and a repeated name overwrites the earlier value.
                        putAll(parseXmlMap(nodeName, xmlString))
                    }
                }
            }
        }
    }

    @Throws(ParserConfigurationException::class, IOException::class, SAXException::class)
    fun getElementsByTag(xmlString: String?, tag: String?): NodeList {
        val documentBuilderFactory = DocumentBuilderFactory.newInstance()
        // External entities and external DTDs are never loaded; entity references are not expanded
        documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false)
        documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
        documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
        documentBuilderFactory.isXIncludeAware = false
        documentBuilderFactory.isExpandEntityReferences = false
        val documentBuilder = documentBuilderFactory.newDocumentBuilder()
        val inputSource = InputSource()
        inputSource.characterStream = StringReader(xmlString)
        // A new factory and builder are made for each call, so every lookup, including each
        // recursive one in parseXmlMap, parses the full string again.
        val document = documentBuilder.parse(inputSource)
        return document.getElementsByTagName(tag)
    }

    fun parseDevice(v: JsonObject): Device {
        fun fromJson(v: JsonObject): Device {
            try {
                val type = v.r("type")?.let {
                    val value = it.m()
                    if (value == null) null else {
                        DeviceType.values().first { f -> f.jsonValue == value }
                    }
                }
                val name = v.r("name")?.m()
                val model = v.r("model")?.m()
                val brand = v.r("brand")?.m()
                val architecture = v.r("architecture")?.m()
                val locale = v.r("locale")?.m()
                // locales stays null when absent; otherwise every entry is read with m(), in
                // order.
                val locales = v.r("locales")?.let {
                    it.f().a.map {
                            v2 ->
                        v2.m()
                    }
                }
                val timeZone = v.r("time_zone")?.m()
                val batteryLevel = v.r("battery_level")?.l()
                val powerSavingMode = v.r("power_saving_mode")?.d()
                val brightnessLevel = v.r("brightness_level")?.l()
                return Device(
                    type = type,
                    name = name,
                    model = model,
                    brand = brand,
                    architecture = architecture,
                    locale = locale,
                    locales = locales,
                    timeZone = timeZone,
                    batteryLevel = batteryLevel,
                    powerSavingMode = powerSavingMode,
                    brightnessLevel = brightnessLevel,
                )
            } catch (e: IllegalStateException) {
                throw JsonParseException("Unable to parse json into type Device", e)
            } catch (e: NumberFormatException) {
                throw JsonParseException("Unable to parse json into type Device", e)
            } catch (e: NullPointerException) {
                throw JsonParseException("Unable to parse json into type Device", e)
            }
        }
        return fromJson(
            v = v,
        )
    }
}
